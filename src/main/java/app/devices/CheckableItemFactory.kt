/*
 * Builds a clickable detail row with a fixed id, a string-resource label and both value slots
 * null, ignoring the state passed in.
 */
package app.devices

import app.multitype.DiffItem
import app.devicelist.DeviceDetailInfo
import com.ixbevik.spark.R

class CheckableItemFactory : EffectStep {
    override fun apply(itemData: DeviceDetailState): DiffItem<*> {
        return DeviceDetailInfo(
            R.id.r5,
            context.getString(R.string.hb), null, null, isClickable = true
        )
    }
}
