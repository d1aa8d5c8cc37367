// Stand-in for the RxAndroidBle library (not served here): a scan filter, handed to Android's scanner.
package io.nrbtech.rxandroidble.scan;

import android.os.ParcelUuid;

public class ScanFilter {
    public final android.bluetooth.le.ScanFilter filter;

    private ScanFilter(android.bluetooth.le.ScanFilter filter) {
        this.filter = filter;
    }

    public static class Builder {
        private final android.bluetooth.le.ScanFilter.Builder builder = new android.bluetooth.le.ScanFilter.Builder();

        public Builder setServiceUuid(ParcelUuid serviceUuid) {
            builder.setServiceUuid(serviceUuid);
            return this;
        }

        public ScanFilter build() {
            return new ScanFilter(builder.build());
        }
    }
}
