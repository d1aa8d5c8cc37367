/*
 * Contract for a Wi-Fi connection view model. It exposes scanning, connecting with an SSID and
 * password, cancelling, and a device list. Connection and error state are observed through
 * LiveData and results through a Flow of DeviceConnectResult, and a release method is provided.
 */
package wifi;

import androidx.lifecycle.LiveData;

import com.ixbevik.spark.architecture.model.data.DeviceConnectResult;
import com.ixbevik.spark.architecture.viewmodel.wifi.WifiError;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.Flow;

import java.util.List;

public interface WifiConnectionViewModel {

    void cancelConnection();

    void connect(String ssid, String password);

    List getDevices();

    LiveData getConnectionState();

    LiveData getErrorState();

    Flow<DeviceConnectResult> getEventStream();

    WifiError getWifiSettings();

    String getSelectedSsid();

    void release();

    void setEventListener(Function0<Unit> listener);

    void setScanning(boolean scanning);

    void startScan();
}
