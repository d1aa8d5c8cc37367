/*
 * Receives bond-state broadcasts while pairing with one device and turns them into the result of a
 * CompletableEmitter. It ignores broadcasts for other devices and intermediate states such as
 * bonding in progress. It completes on bonded, fails with PairingFailedException on not bonded,
 * and aborts the broadcast in both cases.
 */
package com.almelia.atshared;

import io.reactivex.rxjava3.core.CompletableEmitter;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import io.nrbtech.rxandroidble.RxBleDevice;

class AlmeLiaPeripheral$2 extends BroadcastReceiver {
    final RxBleDevice rxBleDevice;
    final CompletableEmitter completion;

    AlmeLiaPeripheral$2(RxBleDevice rxBleDevice, CompletableEmitter completion) {
        super();
        this.rxBleDevice = rxBleDevice;
        this.completion = completion;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // From API 33 (TIRAMISU) the typed getParcelableExtra overload is used, and the untyped
        // cast form is used below that.
        final BluetoothDevice bluetoothDevice = (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ? intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE", BluetoothDevice.class) : ((BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE"));
        if (bluetoothDevice != null) {
            // Devices are matched by hardware address, since the broadcast carries a different
            // BluetoothDevice instance than the one wrapped by rxBleDevice.
            if (bluetoothDevice.getAddress().equals(this.rxBleDevice.getBluetoothDevice().getAddress())) {
                // 12 = bonded, 10 = not bonded
                final int intExtra = intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", BluetoothDevice.BOND_NONE);
                // A missing bond-state extra defaults to BOND_NONE, so it is reported as a pairing
                // failure.
                if (intExtra == BluetoothDevice.BOND_BONDED) {
                    this.completion.onComplete();
                    // abortBroadcast only has an effect when the broadcast is ordered, and then it
                    // stops lower-priority receivers from getting it.
                    this.abortBroadcast();
                }
                else if (intExtra == BluetoothDevice.BOND_NONE) {
                    this.completion.onError(new AlmeLiaPeripheral.PairingFailedException());
                    this.abortBroadcast();
                }
            }
        }
    }
}
