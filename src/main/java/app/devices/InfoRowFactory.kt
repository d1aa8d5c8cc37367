/*
 * A step that yields the line-out volume link toggle only for a locked device; for any other
 * device it returns null, so the row is dropped.
 */
package app.devices

import app.devicelist.DeviceDetailToggle
import com.ixbevik.spark.R
import app.multitype.DiffItem

class InfoRowFactory : EffectStep {
    override fun apply(itemData: DeviceDetailState): DiffItem<*>? {
        return if (itemData.locked) {
            // The title and description come straight from the state, and the switch shows
            // autoNormalize.
            DeviceDetailToggle(
                id = R.id.device_detail_line_out_volume_link,
                title = itemData.lineOutVolumeLinkTitle,
                desc = itemData.lineOutVolumeLinkDesc,
                checked = itemData.autoNormalize
            )
        } else {
            null
        }
    }
}
