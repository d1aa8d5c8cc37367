/*
 * Row model pairing a display name with a battery reading for SparkMiniBatteryBinder.
 */
package app.menu

import com.ixbevik.spark.architecture.model.data.system.HardwareBatteryData
import app.multitype.DiffItem

data class SparkMiniBatteryInfo(
    val id: Int,
    val name: String,
    val batteryData: HardwareBatteryData,
) : DiffItem<SparkMiniBatteryInfo>
