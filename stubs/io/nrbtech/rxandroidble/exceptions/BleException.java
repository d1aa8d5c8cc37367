// Stand-in for the RxAndroidBle library (not served here): its base exception.
package io.nrbtech.rxandroidble.exceptions;

public class BleException extends RuntimeException {
    public BleException(String message) {
        super(message);
    }
}
