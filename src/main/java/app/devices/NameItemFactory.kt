/*
 * Builds a clickable detail row that shows the device's name from the state's device data beside a
 * string-resource label.
 */
package app.devices

import app.multitype.DiffItem
import app.devicelist.DeviceDetailInfo
import com.ixbevik.spark.R

class NameItemFactory : EffectStep {
    override fun apply(itemData: DeviceDetailState): DiffItem<*> {
        return DeviceDetailInfo(
            R.id.q5,
            context.getString(R.string.q8),
            itemData.deviceData.name, null, isClickable = true
        )
    }
}
