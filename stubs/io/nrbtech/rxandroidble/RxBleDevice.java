// Stand-in for the RxAndroidBle library (not served here): a remote BLE device, over android.bluetooth.
package io.nrbtech.rxandroidble;

import android.bluetooth.BluetoothDevice;

import io.reactivex.rxjava3.core.Observable;

public interface RxBleDevice {
    Observable<RxBleConnection.RxBleConnectionState> observeConnectionStateChanges();

    RxBleConnection.RxBleConnectionState getConnectionState();

    Observable<RxBleConnection> establishConnection(boolean autoConnect);

    String getName();

    String getMacAddress();

    BluetoothDevice getBluetoothDevice();
}
