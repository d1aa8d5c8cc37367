// Stand-in for the RxAndroidBle library (not served here): the link to a device dropped.
package io.nrbtech.rxandroidble.exceptions;

public class BleDisconnectedException extends BleException {
    public final int state;

    public BleDisconnectedException(String macAddress, int state) {
        super("Disconnected from " + macAddress + " with status " + state);
        this.state = state;
    }
}
