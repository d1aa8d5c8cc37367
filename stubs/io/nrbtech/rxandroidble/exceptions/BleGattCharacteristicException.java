// Stand-in for the RxAndroidBle library (not served here): a characteristic operation failed.
package io.nrbtech.rxandroidble.exceptions;

import java.util.UUID;

public class BleGattCharacteristicException extends BleException {
    private final int status;

    public BleGattCharacteristicException(UUID characteristic, int status) {
        super("GATT operation on " + characteristic + " failed with status " + status);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
