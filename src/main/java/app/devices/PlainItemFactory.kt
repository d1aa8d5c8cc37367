/*
 * Builds a non-clickable detail row holding only a fixed id and a string-resource label, with both
 * value slots null.
 */
package app.devices

import app.multitype.DiffItem
import app.devicelist.DeviceDetailInfo
import com.ixbevik.spark.R

class PlainItemFactory : EffectStep {
    override fun apply(itemData: DeviceDetailState): DiffItem<*> {
        return DeviceDetailInfo(R.id.v5, context.getString(R.string.b1), null, null, isClickable = false)
    }
}
