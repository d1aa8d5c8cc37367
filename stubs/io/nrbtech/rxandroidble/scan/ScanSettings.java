// Stand-in for the RxAndroidBle library (not served here): scan settings, handed to Android's scanner.
package io.nrbtech.rxandroidble.scan;

public class ScanSettings {
    public final int scanMode;

    private ScanSettings(int scanMode) {
        this.scanMode = scanMode;
    }

    public static class Builder {
        private int scanMode = android.bluetooth.le.ScanSettings.SCAN_MODE_LOW_POWER;

        public Builder setScanMode(int scanMode) {
            this.scanMode = scanMode;
            return this;
        }

        public ScanSettings build() {
            return new ScanSettings(scanMode);
        }
    }
}
