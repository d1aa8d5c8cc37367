package app.menu2;

import app.menu.SparkListItem;

import androidx.lifecycle.LiveData;

import com.ixbevik.spark.architecture.model.data.DeviceDetailData;

/**
 * Device list, selection and status for the menu, with refresh and scan-state queries.
 */
public interface MenuDeviceView {
    DeviceDetailData toDeviceDetail(SparkListItem item);
    LiveData getDevicesState();
    LiveData getSelectedDevice();
    LiveData getStatusText();
    LiveData getEmptyState();
    LiveData getRefreshState();
    void refresh();
    int getDeviceCount();
    boolean isScanning();
}
