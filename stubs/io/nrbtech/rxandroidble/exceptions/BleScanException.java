// Stand-in for the RxAndroidBle library (not served here): a scan could not start.
package io.nrbtech.rxandroidble.exceptions;

public class BleScanException extends BleException {
    public static final int BLUETOOTH_CANNOT_START = 0;
    public static final int BLUETOOTH_DISABLED = 1;
    public static final int BLUETOOTH_NOT_AVAILABLE = 2;
    public static final int LOCATION_PERMISSION_MISSING = 3;
    public static final int LOCATION_SERVICES_DISABLED = 4;

    private final int reason;

    public BleScanException(int reason) {
        super("Scan failed with reason " + reason);
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }
}
