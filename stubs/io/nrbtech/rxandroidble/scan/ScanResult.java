// Stand-in for the RxAndroidBle library (not served here): one advertisement seen by a scan.
package io.nrbtech.rxandroidble.scan;

import io.nrbtech.rxandroidble.RxBleDevice;

public class ScanResult {
    private final RxBleDevice bleDevice;
    private final int rssi;
    private final android.bluetooth.le.ScanRecord scanRecord;

    public ScanResult(RxBleDevice bleDevice, int rssi, android.bluetooth.le.ScanRecord scanRecord) {
        this.bleDevice = bleDevice;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public RxBleDevice getBleDevice() {
        return bleDevice;
    }

    public int getRssi() {
        return rssi;
    }

    public android.bluetooth.le.ScanRecord getScanRecord() {
        return scanRecord;
    }
}
