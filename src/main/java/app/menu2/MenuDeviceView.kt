/*
 * The menu's device list contract: LiveData for the listed Sparks and their states, a refresh
 * call, the device count and scanning flag.
 */
package app.menu2

import androidx.lifecycle.LiveData
import app.menu.SparkListItem
import com.ixbevik.spark.architecture.model.data.DeviceDetailData
import com.ixbevik.spark.ble.JamUpConst

interface MenuDeviceView {
    /**
     * Nullable, so callers must handle an item without detail data.
     */
    fun toDeviceDetail(info: SparkListItem): DeviceDetailData?
    val devicesState: LiveData<Boolean>
    val selectedDevice: LiveData<List<SparkListItem>>
    val statusText: LiveData<JamUpConst.SparkType?>
    val emptyState: LiveData<Float>
    val refreshState: LiveData<Any>
    fun refresh()
    val deviceCount: Int
    val isScanning: Boolean
}
