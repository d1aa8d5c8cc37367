package app.menu2;

import androidx.lifecycle.LiveData;

import com.ixbevik.spark.architecture.model.data.DeviceDetailData;
import com.ixbevik.spark.ble.JamUpDevice;

/**
 * Scan control, per-device actions and observable connection, battery and device-list state.
 */
public interface DeviceConnectionView {
    void startScan();
    void stopScan();
    void forgetDevice(DeviceDetailData device);
    void renameDevice(DeviceDetailData device);
    void updateDevice(DeviceDetailData device);
    void connectDevice(JamUpDevice selectedDevice);
    void disconnect();
    LiveData getConnectionState();
    LiveData getBatteryLevel();
    LiveData getDevices();
    LiveData getDeviceName();
    boolean isConnecting();
    int getDeviceIndex(String deviceName);
}
