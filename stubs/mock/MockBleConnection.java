/*
 * Builds a connection from services, per-characteristic read and write callbacks and notification
 * sources, all fixed at build time; the device field stays null until a MockBleDevice is built
 * around the connection, so callbacks invoked before that receive null.
 */
package mock;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.nrbtech.rxandroidble.RxBleConnection;
import io.nrbtech.rxandroidble.RxBleDevice;
import io.nrbtech.rxandroidble.exceptions.BleGattCharacteristicException;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;

/**
 * Stand-in for the BLE library's mock connection (its mock client is not served): the GATT
 * services of a mock device, kept in memory. A read or write goes to the callback set for its
 * characteristic, or else reads or stores the characteristic's value; notifications come from
 * the source set for the characteristic.
 */
public class MockBleConnection implements RxBleConnection {
    /** Answers a read of one characteristic through the result. */
    public interface CharacteristicReadCallback {
        void handle(RxBleDevice device, BluetoothGattCharacteristic characteristic, CharacteristicReadResult result) throws Exception;
    }

    /** Takes a write of one characteristic and answers through the result. */
    public interface CharacteristicWriteCallback {
        void handle(RxBleDevice device, BluetoothGattCharacteristic characteristic, byte[] data, CharacteristicWriteResult result) throws Exception;
    }

    public static class CharacteristicReadResult {
        private final SingleEmitter<byte[]> emitter;
        private final UUID uuid;

        CharacteristicReadResult(SingleEmitter<byte[]> emitter, UUID uuid) {
            this.emitter = emitter;
            this.uuid = uuid;
        }

        public void success(byte[] value) {
            emitter.onSuccess(value == null ? new byte[0] : value);
        }

        /** Fails the read with a GATT status. */
        public void failure(int status) {
            emitter.onError(new BleGattCharacteristicException(uuid, status));
        }
    }

    public static class CharacteristicWriteResult {
        private final SingleEmitter<byte[]> emitter;
        private final UUID uuid;
        private final byte[] data;

        CharacteristicWriteResult(SingleEmitter<byte[]> emitter, UUID uuid, byte[] data) {
            this.emitter = emitter;
            this.uuid = uuid;
            this.data = data;
        }

        public void success() {
            emitter.onSuccess(data);
        }

        /** Fails the write with a GATT status. */
        public void failure(int status) {
            emitter.onError(new BleGattCharacteristicException(uuid, status));
        }
    }

    final int rssi;
    private final Map<UUID, BluetoothGattCharacteristic> characteristics = new HashMap<>();
    private final Map<UUID, Observable<byte[]>> notificationSources;
    private final Map<UUID, CharacteristicReadCallback> readCallbacks;
    private final Map<UUID, CharacteristicWriteCallback> writeCallbacks;
    RxBleDevice device;

    private MockBleConnection(Builder builder) {
        rssi = builder.rssi;
        for (BluetoothGattService service : builder.services) {
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                characteristics.put(characteristic.getUuid(), characteristic);
            }
        }
        notificationSources = builder.notificationSources;
        readCallbacks = builder.readCallbacks;
        writeCallbacks = builder.writeCallbacks;
    }

    private BluetoothGattCharacteristic characteristic(UUID uuid) {
        BluetoothGattCharacteristic characteristic = characteristics.get(uuid);
        if (characteristic == null) {
            // An unknown UUID fails the read, write or notification setup with
            // IllegalArgumentException, where the library reports
            // BleCharacteristicNotFoundException.
            throw new IllegalArgumentException("No characteristic " + uuid);
        }
        return characteristic;
    }

    @Override
    public Single<byte[]> readCharacteristic(UUID characteristicUuid) {
        return Single.create(emitter -> {
            BluetoothGattCharacteristic characteristic = characteristic(characteristicUuid);
            CharacteristicReadCallback callback = readCallbacks.get(characteristicUuid);
            CharacteristicReadResult result = new CharacteristicReadResult(emitter, characteristicUuid);
            if (callback != null) {
                callback.handle(device, characteristic, result);
            } else {
                result.success(characteristic.getValue());
            }
        });
    }

    @Override
    public Single<byte[]> writeCharacteristic(UUID characteristicUuid, byte[] data) {
        return Single.create(emitter -> {
            BluetoothGattCharacteristic characteristic = characteristic(characteristicUuid);
            CharacteristicWriteCallback callback = writeCallbacks.get(characteristicUuid);
            CharacteristicWriteResult result = new CharacteristicWriteResult(emitter, characteristicUuid, data);
            if (callback != null) {
                callback.handle(device, characteristic, data, result);
            } else {
                characteristic.setValue(data);
                result.success();
            }
        });
    }

    @Override
    public Observable<Observable<byte[]>> setupNotification(UUID characteristicUuid) {
        return Observable.defer(() -> {
            characteristic(characteristicUuid);
            Observable<byte[]> source = notificationSources.get(characteristicUuid);
            return Observable.just(source == null ? Observable.<byte[]>never() : source);
        });
    }

    @Override
    public Single<Integer> requestMtu(int mtu) {
        // Echoes the requested MTU without negotiation; the library emits the value the peripheral
        // agreed to.
        return Single.just(mtu);
    }

    /** Writes the bytes in batches of the given size, one write after another, and emits each batch. */
    @Override
    public LongWriteOperationBuilder createNewLongWriteBuilder() {
        return new LongWriteOperationBuilder() {
            private byte[] bytes = new byte[0];
            private UUID uuid;
            // Stays 20 even after a larger MTU is requested, where the library defaults to the
            // current MTU minus 3.
            private int maxBatchSize = 20;

            @Override
            public LongWriteOperationBuilder setBytes(byte[] bytes) {
                this.bytes = bytes;
                return this;
            }

            @Override
            public LongWriteOperationBuilder setCharacteristicUuid(UUID uuid) {
                this.uuid = uuid;
                return this;
            }

            @Override
            public LongWriteOperationBuilder setMaxBatchSize(int maxBatchSize) {
                this.maxBatchSize = maxBatchSize;
                return this;
            }

            @Override
            public LongWriteOperationBuilder setWriteOperationAckStrategy(WriteOperationAckStrategy strategy) {
                // The strategy is ignored: each batch is written as soon as the previous write
                // succeeds, where the library waits on the strategy before the next batch.
                return this;
            }

            @Override
            public Observable<byte[]> build() {
                List<byte[]> batches = new ArrayList<>();
                for (int start = 0; start < bytes.length; start += maxBatchSize) {
                    batches.add(Arrays.copyOfRange(bytes, start, Math.min(bytes.length, start + maxBatchSize)));
                }
                return Observable.fromIterable(batches)
                        .concatMapSingle(batch -> writeCharacteristic(uuid, batch));
            }
        };
    }

    public static class Builder {
        private int rssi;
        private final List<BluetoothGattService> services = new ArrayList<>();
        private final Map<UUID, Observable<byte[]>> notificationSources = new HashMap<>();
        private final Map<UUID, CharacteristicReadCallback> readCallbacks = new HashMap<>();
        private final Map<UUID, CharacteristicWriteCallback> writeCallbacks = new HashMap<>();

        public Builder rssi(int rssi) {
            this.rssi = rssi;
            return this;
        }

        public Builder addService(UUID uuid, List<BluetoothGattCharacteristic> characteristics) {
            BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (BluetoothGattCharacteristic characteristic : characteristics) {
                service.addCharacteristic(characteristic);
            }
            services.add(service);
            return this;
        }

        public Builder notificationSource(UUID characteristicUuid, Observable<byte[]> source) {
            notificationSources.put(characteristicUuid, source);
            return this;
        }

        public Builder characteristicReadCallback(UUID characteristicUuid, CharacteristicReadCallback callback) {
            readCallbacks.put(characteristicUuid, callback);
            return this;
        }

        public Builder characteristicWriteCallback(UUID characteristicUuid, CharacteristicWriteCallback callback) {
            writeCallbacks.put(characteristicUuid, callback);
            return this;
        }

        public MockBleConnection build() {
            return new MockBleConnection(this);
        }
    }
}
