/*
 * A detail-list step that yields a battery row only when the state has a known battery reading.
 */
package app.devices

import app.devicelist.BatteryInfoItem
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.system.HardwareBatteryData
import app.multitype.DiffItem

class BatteryItemFactory : EffectStep {
    override fun apply(itemData: DeviceDetailState): DiffItem<*>? {
        return itemData.hardwareBattery?.let {
            // This is a non-local return from apply, so an UnknownBattery reading gives null and
            // DetailItemSource.buildItems drops the row, just as it does for a null
            // hardwareBattery.
            if (it is HardwareBatteryData.UnknownBattery) return null
            BatteryInfoItem(
                id = 0,
                title = getContext().getString(R.string.device_detail_battery_title),
                batteryData = it,
            )
        }
    }
}
