package mock;

import android.bluetooth.le.ScanRecord;
import android.os.ParcelUuid;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the BLE library's mock scan record (its mock client is not served): the
 * advertisement of a mock device, built from its fields into the legacy advertising and scan
 * response packets that a scan reports.
 */
public class MockScanRecord {
    private static final int LEGACY_PACKET_LENGTH = 31;
    private final byte[] bytes;

    private MockScanRecord(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }

    /** The record as Android's scanner hands it on. */
    public ScanRecord toScanRecord() {
        return ScanRecord.parseFromBytes(bytes);
    }

    public static class Builder {
        private final List<byte[]> structures = new ArrayList<>();

        public Builder addServiceUuid(ParcelUuid serviceUuid) {
            UUID uuid = serviceUuid.getUuid();
            ByteBuffer buffer = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putLong(uuid.getLeastSignificantBits()).putLong(uuid.getMostSignificantBits());
            structures.add(structure(ScanRecord.DATA_TYPE_SERVICE_UUIDS_128_BIT_COMPLETE, buffer.array()));
            return this;
        }

        public Builder addManufacturerSpecificData(int manufacturerId, byte[] data) {
            byte[] payload = data == null ? new byte[0] : data;
            ByteBuffer buffer = ByteBuffer.allocate(2 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putShort((short) manufacturerId).put(payload);
            structures.add(structure(ScanRecord.DATA_TYPE_MANUFACTURER_SPECIFIC_DATA, buffer.array()));
            return this;
        }

        public Builder setDeviceName(String name) throws UnsupportedEncodingException {
            structures.add(structure(ScanRecord.DATA_TYPE_LOCAL_NAME_COMPLETE, name.getBytes("UTF-8")));
            return this;
        }

        /**
         * Packs the fields, in the order given, into the advertising packet and then the scan
         * response; throws IllegalArgumentException when they don't fit in the two.
         */
        public MockScanRecord build() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int packet = 0;
            int used = 0;
            for (byte[] structure : structures) {
                if (used + structure.length > LEGACY_PACKET_LENGTH) {
                    packet++;
                    used = 0;
                }
                if (packet > 1 || structure.length > LEGACY_PACKET_LENGTH) {
                    throw new IllegalArgumentException("Advertisement does not fit in the legacy packets");
                }
                out.write(structure, 0, structure.length);
                used += structure.length;
            }
            return new MockScanRecord(out.toByteArray());
        }

        private static byte[] structure(int type, byte[] data) {
            byte[] structure = new byte[data.length + 2];
            structure[0] = (byte) (data.length + 1);
            structure[1] = (byte) type;
            System.arraycopy(data, 0, structure, 2, data.length);
            return structure;
        }
    }
}
