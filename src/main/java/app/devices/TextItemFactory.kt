/*
 * Builds a fixed, non-clickable device-detail row with a title and no description, whatever the
 * state holds.
 */
package app.devices

import app.devicelist.DeviceDetailInfo
import app.multitype.DiffItem
import com.ixbevik.spark.R

class TextItemFactory : EffectStep<DeviceDetailState> {
    override fun apply(itemData: DeviceDetailState): DiffItem<*> {
        return DeviceDetailInfo(itemId = R.id.A5, name = context.getString(R.string.X0), description = null, null, clickable = false)
    }
}
