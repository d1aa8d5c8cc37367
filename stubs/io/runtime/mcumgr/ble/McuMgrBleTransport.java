// Stand-in for the McuMgr library (not served here): the BLE link to the device being upgraded.
package io.runtime.mcumgr.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

public class McuMgrBleTransport {
    private final BluetoothDevice device;

    public McuMgrBleTransport(Context context, BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getBluetoothDevice() {
        return device;
    }
}
