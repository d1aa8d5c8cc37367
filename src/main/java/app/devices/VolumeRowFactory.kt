/*
 * A step that yields the volume toggle only when showSettings is set; the switch reflects whether
 * the device is connected, and with no settings, null drops the row.
 */
package app.devices

import app.devicelist.DeviceDetailToggle
import com.ixbevik.spark.R
import app.multitype.DiffItem

class VolumeRowFactory : EffectStep {
    override fun apply(itemData: DeviceDetailState): DiffItem<*>? {
        return if (itemData.showSettings) {
            DeviceDetailToggle(
                id = R.id.device_detail_volume,
                title = getContext().getString(R.string.device_detail_volume_title),
                desc = getContext().getString(R.string.device_detail_volume_desc),
                checked = itemData.connected
            )
        } else {
            null
        }
    }
}
