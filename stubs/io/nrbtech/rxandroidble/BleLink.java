// Stand-in for the RxAndroidBle library (not served here): a device and its GATT link over
// android.bluetooth. GATT operations run one at a time, each finished by its callback.
package io.nrbtech.rxandroidble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import io.nrbtech.rxandroidble.exceptions.BleDisconnectedException;
import io.nrbtech.rxandroidble.exceptions.BleGattCharacteristicException;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.subjects.BehaviorSubject;
import io.reactivex.rxjava3.subjects.PublishSubject;

class BleLink implements RxBleDevice {
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final BluetoothDevice device;
    private final BehaviorSubject<RxBleConnection.RxBleConnectionState> state =
            BehaviorSubject.createDefault(RxBleConnection.RxBleConnectionState.DISCONNECTED);

    BleLink(Context context, BluetoothDevice device) {
        this.context = context;
        this.device = device;
    }

    @Override
    public Observable<RxBleConnection.RxBleConnectionState> observeConnectionStateChanges() {
        return state.skip(1);
    }

    @Override
    public RxBleConnection.RxBleConnectionState getConnectionState() {
        return state.getValue();
    }

    @Override
    public Observable<RxBleConnection> establishConnection(boolean autoConnect) {
        // Each subscription opens another GATT link here, unlike the library, which fails with
        // BleAlreadyConnectedException while the device already has a connection.
        return Observable.create(emitter -> {
            state.onNext(RxBleConnection.RxBleConnectionState.CONNECTING);
            Connection connection = new Connection(emitter);
            connection.gatt = device.connectGatt(context, autoConnect, connection);
            emitter.setCancellable(() -> {
                state.onNext(RxBleConnection.RxBleConnectionState.DISCONNECTING);
                connection.gatt.disconnect();
                connection.gatt.close();
                state.onNext(RxBleConnection.RxBleConnectionState.DISCONNECTED);
            });
        });
    }

    @Override
    public String getName() {
        return device.getName();
    }

    @Override
    public String getMacAddress() {
        return device.getAddress();
    }

    @Override
    public BluetoothDevice getBluetoothDevice() {
        return device;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BleLink && ((BleLink) other).device.equals(device);
    }

    @Override
    public int hashCode() {
        return device.hashCode();
    }

    private class Connection extends BluetoothGattCallback implements RxBleConnection {
        private final ObservableEmitter<RxBleConnection> connectionEmitter;
        private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
        private final Map<UUID, PublishSubject<byte[]>> notifications = new HashMap<>();
        private SingleEmitter<Object> pending;
        private UUID pendingUuid;
        BluetoothGatt gatt;

        Connection(ObservableEmitter<RxBleConnection> connectionEmitter) {
            this.connectionEmitter = connectionEmitter;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // On a drop, the operation in flight and any queued ones are left as they are
                // here, so their Singles never finish; the library fails them with
                // BleDisconnectedException.
                state.onNext(RxBleConnection.RxBleConnectionState.DISCONNECTED);
                connectionEmitter.tryOnError(new BleDisconnectedException(device.getAddress(), status));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // The library emits the connection as soon as the link is up and leaves service
            // discovery to discoverServices(); this stub emits it only after discovery, even when
            // discovery reports a failure status.
            state.onNext(RxBleConnection.RxBleConnectionState.CONNECTED);
            connectionEmitter.onNext(this);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            finish(status, c.getValue());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            finish(status, c.getValue());
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            finish(status, d.getValue());
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            finish(status, mtu);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            PublishSubject<byte[]> subject;
            synchronized (this) {
                subject = notifications.get(c.getUuid());
            }
            if (subject != null) subject.onNext(c.getValue());
        }

        private BluetoothGattCharacteristic find(UUID uuid) {
            for (android.bluetooth.BluetoothGattService service : gatt.getServices()) {
                BluetoothGattCharacteristic c = service.getCharacteristic(uuid);
                if (c != null) return c;
            }
            return null;
        }

        /** Queues one GATT operation; it completes when its callback arrives. */
        @SuppressWarnings("unchecked")
        private <T> Single<T> operation(UUID uuid, java.util.function.Predicate<BluetoothGattCharacteristic> start) {
            return Single.<Object>create(emitter -> {
                Runnable run = () -> {
                    pending = emitter;
                    pendingUuid = uuid;
                    BluetoothGattCharacteristic c = uuid == null ? null : find(uuid);
                    if ((uuid != null && c == null) || !start.test(c)) {
                        finish(BluetoothGatt.GATT_FAILURE, null);
                    }
                };
                boolean idle;
                synchronized (this) {
                    idle = pending == null && queue.isEmpty();
                    if (!idle) queue.add(run);
                }
                if (idle) run.run();
            }).map(value -> (T) value);
        }

        private void finish(int status, Object value) {
            SingleEmitter<Object> emitter;
            UUID uuid;
            Runnable next;
            synchronized (this) {
                emitter = pending;
                uuid = pendingUuid;
                pending = null;
                next = queue.poll();
            }
            if (emitter != null) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    emitter.onSuccess(value == null ? new byte[0] : value);
                } else {
                    emitter.tryOnError(new BleGattCharacteristicException(uuid, status));
                }
            }
            if (next != null) next.run();
        }

        @Override
        public Single<byte[]> readCharacteristic(UUID characteristicUuid) {
            return operation(characteristicUuid, c -> gatt.readCharacteristic(c));
        }

        @Override
        @SuppressWarnings("deprecation")
        public Single<byte[]> writeCharacteristic(UUID characteristicUuid, byte[] data) {
            return operation(characteristicUuid, c -> {
                c.setValue(data);
                return gatt.writeCharacteristic(c);
            });
        }

        @Override
        @SuppressWarnings("deprecation")
        public Observable<Observable<byte[]>> setupNotification(UUID characteristicUuid) {
            PublishSubject<byte[]> subject = PublishSubject.create();
            // Disposing the returned observable here neither turns the notification off nor drops
            // the subject, unlike the library, which disables notifications on unsubscribe.
            return this.<byte[]>operation(characteristicUuid, c -> {
                synchronized (this) {
                    notifications.put(characteristicUuid, subject);
                }
                gatt.setCharacteristicNotification(c, true);
                BluetoothGattDescriptor descriptor = c.getDescriptor(CCCD);
                if (descriptor == null) {
                    finish(BluetoothGatt.GATT_SUCCESS, null);
                    return true;
                }
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                return gatt.writeDescriptor(descriptor);
            }).map(ignored -> (Observable<byte[]>) subject).toObservable();
        }

        @Override
        public Single<Integer> requestMtu(int mtu) {
            return operation(null, c -> gatt.requestMtu(mtu));
        }

        @Override
        public LongWriteOperationBuilder createNewLongWriteBuilder() {
            return new LongWriteOperationBuilder() {
                private byte[] bytes = new byte[0];
                private UUID uuid;
                // This stub fixes the default batch size at 20, while the library derives it from
                // the negotiated MTU.
                private int batchSize = 20;
                private WriteOperationAckStrategy strategy = acks -> acks;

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
                    this.batchSize = maxBatchSize;
                    return this;
                }

                @Override
                public LongWriteOperationBuilder setWriteOperationAckStrategy(WriteOperationAckStrategy strategy) {
                    this.strategy = strategy;
                    return this;
                }

                /** Writes the bytes in batches, one after another, and emits them all once written. */
                @Override
                public Observable<byte[]> build() {
                    int batches = (bytes.length + batchSize - 1) / batchSize;
                    // Each batch is a separate queued write here, so other GATT operations can run
                    // between batches, while the library runs the whole long write as one queued
                    // operation.
                    return Observable.range(0, batches)
                            .concatMapSingle(i -> writeCharacteristic(uuid,
                                    Arrays.copyOfRange(bytes, i * batchSize, Math.min(bytes.length, (i + 1) * batchSize)))
                                    .map(written -> Boolean.TRUE))
                            .compose(strategy)
                            .ignoreElements()
                            .andThen(Observable.just(bytes));
                }
            };
        }
    }
}
