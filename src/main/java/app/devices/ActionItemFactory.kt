/*
 * Builds a clickable device-detail row whose description is the device's MAC address from the
 * given state.
 */
package app.devices

import app.devicelist.DeviceDetailInfo
import app.multitype.DiffItem
import com.ixbevik.spark.R

class ActionItemFactory : EffectStep {
    override fun apply(itemData: DeviceDetailState): DiffItem<*> {
        return DeviceDetailInfo(
            itemId = R.id.w5,
            name = context.getString(R.string.Za),
            description = itemData.macAddress,
            null,
            clickable = true
        )
    }
}
