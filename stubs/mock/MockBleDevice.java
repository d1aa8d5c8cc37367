package mock;

import io.nrbtech.rxandroidble.RxBleDevice;

/**
 * Stand-in for the BLE library's mock device (from its mock client, which is not served): the
 * controller SDK lets such a device skip the pairing prompt. Nothing here creates one.
 */
public abstract class MockBleDevice implements RxBleDevice {
}
