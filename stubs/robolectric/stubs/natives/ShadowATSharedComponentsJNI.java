package stubs.natives;

import com.almelia.atshared.atsc.ATBLEAdvertisementManufacturerData;
import com.almelia.atshared.atsc.ATBLEUUID;
import com.almelia.atshared.atsc.ATModelID;
import com.almelia.atshared.atsc.ATSharedComponentsJNI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the controllers' native shared-components library behind ATSharedComponentsJNI,
 * which can't be had here (a Robolectric shadow, registered in robolectric.properties). It holds
 * the library's objects by handle and does the part that scanning for and adding a controller
 * needs: the controllers' BLE UUIDs (fixed values made from each constant's name, since the
 * library's own are not at hand; a reversed UUID holds its bytes in reverse order) and the
 * manufacturer data of an advertisement, encoded as company ID (2 bytes, little-endian, only when
 * asked for), state flags (1 byte) and model ID (1 byte); and the name of the model the app takes for
 * a Spark Control (the four-switch BT500S4, named as the app's check of a controller's name expects);
 * and a controller's mode and charging state, each one byte holding its value.
 * Every other native function answers its type's default value.
 */
@Implements(ATSharedComponentsJNI.class)
public class ShadowATSharedComponentsJNI {
    private static final Map<Long, Object> objects = new HashMap<>();
    private static final Map<String, Long> constants = new HashMap<>();
    private static long nextHandle = 1;

    private static synchronized long put(Object object) {
        long handle = nextHandle++;
        objects.put(handle, object);
        return handle;
    }

    private static synchronized Object get(long handle) {
        return objects.get(handle);
    }

    private static synchronized long constantUuid(String name) {
        Long handle = constants.get(name);
        if (handle == null) {
            UUID uuid = UUID.nameUUIDFromBytes(name.getBytes());
            handle = put(ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).array());
            constants.put(name, handle);
        }
        return handle;
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaConnectionControlCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaConnectionControlCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaConnectionConfigurationCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaConnectionConfigurationCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaChargingStateCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaChargingStateCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaPairingMethodCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaPairingMethodCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaPairingStateCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaPairingStateCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaDeviceModeCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaDeviceModeCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaDigitalPortStateCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaDigitalPortStateCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaDigitalPortsAvailableCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaDigitalPortsAvailableCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaAnalogPortStateCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaAnalogPortStateCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaAnalogPortsAvailableCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaAnalogPortsAvailableCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaAnalogPortsConnectedCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaAnalogPortsConnectedCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaDelayBeforeRepeatCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaDelayBeforeRepeatCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaRepeatRateCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaRepeatRateCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaDebounceTimeCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaDebounceTimeCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaModeFeaturesCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaModeFeaturesCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaIdlePowerOffCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaIdlePowerOffCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaDeviceParametersService_get() {
        return constantUuid("ATBLEUUIDAlmeLiaDeviceParametersService");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaStateService_get() {
        return constantUuid("ATBLEUUIDAlmeLiaStateService");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaChargingStateService_get() {
        return constantUuid("ATBLEUUIDAlmeLiaChargingStateService");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaProgrammingService_get() {
        return constantUuid("ATBLEUUIDAlmeLiaProgrammingService");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaDeviceInfoService_get() {
        return constantUuid("ATBLEUUIDAlmeLiaDeviceInfoService");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaOEMCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaOEMCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaSDKVersionCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaSDKVersionCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaOTAService_get() {
        return constantUuid("ATBLEUUIDAlmeLiaOTAService");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaPortConfigMaxLengthCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaPortConfigMaxLengthCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaPortConfigCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaPortConfigCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaAnalogActionCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaAnalogActionCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaAnalogInputConfigCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaAnalogInputConfigCharacteristic");
    }

    @Implementation
    protected static long ATBLEUUIDAlmeLiaAnalogPortConfigCharacteristic_get() {
        return constantUuid("ATBLEUUIDAlmeLiaAnalogPortConfigCharacteristic");
    }

    /** The Spark Control's model name; the library names no other model here (each keeps its constant's name). */
    @Implementation
    protected static String ATModelIDGetModelName(int modelID) {
        return modelID == ATModelID.ATModelIDBT500S4.value() ? "SKC50S-4" : null;
    }

    @Implementation
    protected static boolean ATModeParseData(byte[] data, int[] mode) {
        return parseByte(data, mode);
    }

    @Implementation
    protected static boolean ATChargingStateParseData(byte[] data, int[] state) {
        return parseByte(data, state);
    }

    private static boolean parseByte(byte[] data, int[] value) {
        if (data == null || data.length != 1) {
            return false;
        }
        value[0] = data[0] & 0xFF;
        return true;
    }

    @Implementation
    protected static long new_ATBLEUUID() {
        return put(new byte[16]);
    }

    @Implementation
    protected static byte[] ATBLEUUID_UUIDData_get(long selfPtr, ATBLEUUID self) {
        return ((byte[]) get(selfPtr)).clone();
    }

    @Implementation
    protected static void ATBLEUUIDReverse(long uuidPtr, ATBLEUUID uuid, long resultPtr, ATBLEUUID result) {
        byte[] in = (byte[]) get(uuidPtr);
        byte[] out = (byte[]) get(resultPtr);
        for (int i = 0; i < 16; i++) {
            out[i] = in[15 - i];
        }
    }

    /** Company ID, flags and model ID of one advertisement's manufacturer data. */
    private static int[] manufacturerData(long handle) {
        return (int[]) get(handle);
    }

    @Implementation
    protected static long new_ATBLEAdvertisementManufacturerData() {
        return put(new int[3]);
    }

    @Implementation
    protected static int ATBLEAdvertisementManufacturerData_companyID_get(long selfPtr, ATBLEAdvertisementManufacturerData self) {
        return manufacturerData(selfPtr)[0];
    }

    @Implementation
    protected static void ATBLEAdvertisementManufacturerData_companyID_set(long selfPtr, ATBLEAdvertisementManufacturerData self, int companyID) {
        manufacturerData(selfPtr)[0] = companyID;
    }

    @Implementation
    protected static int ATBLEAdvertisementManufacturerData_flags_get(long selfPtr, ATBLEAdvertisementManufacturerData self) {
        return manufacturerData(selfPtr)[1];
    }

    @Implementation
    protected static void ATBLEAdvertisementManufacturerData_flags_set(long selfPtr, ATBLEAdvertisementManufacturerData self, int flags) {
        manufacturerData(selfPtr)[1] = flags;
    }

    @Implementation
    protected static int ATBLEAdvertisementManufacturerData_modelID_get(long selfPtr, ATBLEAdvertisementManufacturerData self) {
        return manufacturerData(selfPtr)[2];
    }

    @Implementation
    protected static void ATBLEAdvertisementManufacturerData_modelID_set(long selfPtr, ATBLEAdvertisementManufacturerData self, int modelID) {
        manufacturerData(selfPtr)[2] = modelID;
    }

    @Implementation
    protected static byte[] ATBLEAdvertisementManufacturerData_getData(long selfPtr, ATBLEAdvertisementManufacturerData self, boolean includeCompanyID) {
        int[] data = manufacturerData(selfPtr);
        ByteBuffer buffer = ByteBuffer.allocate(includeCompanyID ? 4 : 2).order(ByteOrder.LITTLE_ENDIAN);
        if (includeCompanyID) {
            buffer.putShort((short) data[0]);
        }
        return buffer.put((byte) data[1]).put((byte) data[2]).array();
    }

    /** Parses manufacturer data that starts with its company ID; 0 (no object) when it is too short. */
    @Implementation
    protected static long ATBLEAdvertisementManufacturerData_parse(byte[] data, boolean forScanResponse) {
        if (data == null || data.length < 4) {
            return 0;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        return put(new int[] {buffer.getShort() & 0xFFFF, buffer.get() & 0xFF, buffer.get() & 0xFF});
    }
}
