/*
 * Turns the device's battery data into a battery info row, and returns no row when the battery
 * data is missing or is the unknown battery type.
 */
package app.jam

import app.menu.SparkMiniBatteryInfo
import app.multitype.DiffItem
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.system.HardwareBatteryData

class BatteryItemMapper : AudioProcessor {

    override fun process(itemData: DeviceItemData): DiffItem<*>? {
        val batteryData = itemData.batteryData ?: return null
        if (batteryData is HardwareBatteryData.UnknownBattery) return null
        return SparkMiniBatteryInfo(0, name = context.getString(R.string.Za), batteryData = batteryData)
    }
}
