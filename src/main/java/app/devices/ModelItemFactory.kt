/*
 * Builds a non-clickable detail row that pairs a string-resource label with the device model's
 * name from the state's device data.
 */
package app.devices

import app.multitype.DiffItem
import app.devicelist.DeviceDetailInfo
import com.ixbevik.spark.R

class ModelItemFactory : EffectStep {
    override fun apply(itemData: DeviceDetailState): DiffItem<*> {
        return DeviceDetailInfo(
            R.id.p5,
            context.getString(R.string.p8),
            itemData.deviceData.model.name, null, isClickable = false
        )
    }
}
