/*
 * Builds a device that owns one MockBleConnection and points it back at itself; a BehaviorSubject
 * starting at DISCONNECTED holds the connection state that establishConnection moves.
 */
package mock;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import io.nrbtech.rxandroidble.RxBleConnection;
import io.nrbtech.rxandroidble.RxBleDevice;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

/**
 * Stand-in for the BLE library's mock device (its mock client is not served): a device with a
 * MAC address, a name, an advertisement and one mock connection. Connecting hands out the
 * connection and keeps it open until the subscriber leaves. The controller SDK lets such a device
 * skip the pairing prompt.
 */
public class MockBleDevice implements RxBleDevice {
    private final String macAddress;
    /** Set anew by {@link MockBleClient#rename}. */
    String name;
    private final MockScanRecord scanRecord;
    private final MockBleConnection connection;
    private final BehaviorSubject<RxBleConnection.RxBleConnectionState> state =
            BehaviorSubject.createDefault(RxBleConnection.RxBleConnectionState.DISCONNECTED);

    private MockBleDevice(Builder builder) {
        macAddress = builder.macAddress;
        name = builder.name;
        scanRecord = builder.scanRecord;
        connection = builder.connection;
        connection.device = this;
    }

    public MockScanRecord getScanRecord() {
        return scanRecord;
    }

    public int getRssi() {
        return connection.rssi;
    }

    @Override
    public Observable<RxBleConnection.RxBleConnectionState> observeConnectionStateChanges() {
        return state.skip(1).distinctUntilChanged();
    }

    @Override
    public RxBleConnection.RxBleConnectionState getConnectionState() {
        return state.getValue();
    }

    @Override
    public Observable<RxBleConnection> establishConnection(boolean autoConnect) {
        // autoConnect is ignored and every subscriber gets the same connection, whereas the
        // library fails a second concurrent connection with BleAlreadyConnectedException.
        return Observable.<RxBleConnection>just(connection)
                .concatWith(Observable.never())
                .doOnSubscribe(disposable -> {
                    state.onNext(RxBleConnection.RxBleConnectionState.CONNECTING);
                    state.onNext(RxBleConnection.RxBleConnectionState.CONNECTED);
                })
                .doFinally(() -> state.onNext(RxBleConnection.RxBleConnectionState.DISCONNECTED));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getMacAddress() {
        return macAddress;
    }

    @Override
    public BluetoothDevice getBluetoothDevice() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null ? null : adapter.getRemoteDevice(macAddress);
    }

    public static class Builder {
        private String macAddress;
        private String name;
        private MockScanRecord scanRecord;
        private MockBleConnection connection;

        public Builder deviceMacAddress(String macAddress) {
            this.macAddress = macAddress;
            return this;
        }

        public Builder deviceName(String name) {
            this.name = name;
            return this;
        }

        public Builder scanRecord(MockScanRecord scanRecord) {
            this.scanRecord = scanRecord;
            return this;
        }

        public Builder connection(MockBleConnection connection) {
            this.connection = connection;
            return this;
        }

        public MockBleDevice build() {
            return new MockBleDevice(this);
        }
    }
}
