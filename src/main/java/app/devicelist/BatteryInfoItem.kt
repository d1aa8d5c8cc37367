/*
 * List model pairing an id and a name with hardware battery data, usable as a DiffItem, with its
 * own toString.
 */
package app.devicelist

import com.ixbevik.spark.architecture.model.data.system.HardwareBatteryData

import app.multitype.DiffItem

data class BatteryInfoItem(val id: Int, val name: String, val batteryData: HardwareBatteryData) :
    DiffItem<BatteryInfoItem> {

    override fun toString(): String =
        "SparkMiniBatteryInfo(id=$id, name=$name, batteryData=$batteryData)"
}
