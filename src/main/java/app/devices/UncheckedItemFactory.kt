/*
 * Builds a non-clickable detail row with a fixed id, a string-resource label and both value slots
 * null, ignoring the state.
 */
package app.devices

import app.multitype.DiffItem
import app.devicelist.DeviceDetailInfo
import com.ixbevik.spark.R

class UncheckedItemFactory : EffectStep {
    override fun apply(itemData: DeviceDetailState): DiffItem<*> {
        return DeviceDetailInfo(
            R.id.u5,
            context.getString(R.string.Ta), null, null, isClickable = false
        )
    }
}
