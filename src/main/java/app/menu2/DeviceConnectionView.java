/*
 * Declares the device connection contract: commands to scan, listen over BLE, connect from a saved
 * device detail or from a found device, rename, update and disconnect. It also exposes live
 * connection state, battery level, scan results and device name for the screen to observe, a
 * connecting flag, and a lookup from device name to index.
 */
package app.menu2;

import androidx.lifecycle.LiveData;

import com.ixbevik.spark.architecture.model.data.DeviceConnectResult;
import com.ixbevik.spark.architecture.model.data.DeviceDetailData;
import com.ixbevik.spark.architecture.model.data.DeviceScanResult;
import com.ixbevik.spark.architecture.service.ConnectivityData;
import com.ixbevik.spark.ble.JamUpDevice;

public interface DeviceConnectionView {
    void scanDevices();
    void startListeningBle();
    void scanAndConnectDevice(DeviceDetailData device);
    void renameDevice(DeviceDetailData device);
    void updateDevice(DeviceDetailData device);
    void connectDevice(JamUpDevice selectedDevice);
    void disconnect();
    LiveData<DeviceConnectResult> getConnectionState();
    LiveData<ConnectivityData> getBatteryLevel();
    LiveData<DeviceScanResult> getDevices();
    LiveData<ConnectivityData> getDeviceName();
    boolean isConnecting();
    int getDeviceIndex(String deviceName);
}
