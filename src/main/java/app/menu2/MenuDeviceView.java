package app.menu2;

import app.menu.SparkListItem;

import androidx.lifecycle.C_2;

import com.ixbevik.spark.architecture.model.data.DeviceDetailData;

/**
 * Device list, selection and status for the menu, with refresh and scan-state queries.
 */
public interface MenuDeviceView {
    DeviceDetailData toDeviceDetail(SparkListItem item);
    C_2 getDevicesState();
    C_2 getSelectedDevice();
    C_2 getStatusText();
    C_2 getEmptyState();
    C_2 getRefreshState();
    void refresh();
    int getDeviceCount();
    boolean isScanning();
}
