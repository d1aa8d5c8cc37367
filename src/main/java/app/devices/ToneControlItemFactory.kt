/*
 * Builds a device-detail row with an empty setting description and the tone-control connection
 * status taken from the device data.
 */
package app.devices

import app.devicelist.DeviceDetailItem
import app.multitype.DiffItem
import com.ixbevik.spark.R

class ToneControlItemFactory : EffectStep {
    override fun apply(itemData: DeviceDetailState): DiffItem<*> {
        return DeviceDetailItem(controlId = R.id.y5, title = context.getString(R.string.W7), settingDescription = "", connectionStatus = itemData.deviceData.toneControlStatus)
    }
}
