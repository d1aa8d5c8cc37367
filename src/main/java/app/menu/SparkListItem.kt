package app.menu

import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitch
import com.ixbevik.spark.architecture.model.data.system.HardwareBatteryData

/**
 * Sealed class representing various items in Spark viewLists
 */
sealed class SparkListItem(
    open val address: String,
    open val name: String,
    open val imgResId: Int
) {
    /**
     * isUpgradable is a var in the primary constructor, so changing it alters equals and hashCode
     * for an instance already placed in a set or diff.
     */
    data class SparkDeviceItem(
        override val address: String,
        override val name: String,
        val isBluetoothConnected: Boolean,
        val isAudioConnected: Boolean,
        val wifiConnected: Boolean? = null,
        val footSwitch: FootSwitch? = null,
        val batteryState: HardwareBatteryData? = null,
        override val imgResId: Int,
        var isUpgradable: Boolean = false
    ) : SparkListItem(address, name, imgResId)

    /**
     * The address and name still have to be supplied. Only the icon has a default, the add-device
     * drawable.
     */
    data class AddSparkItem(
        override val address: String,
        override val name: String,
        override val imgResId: Int = R.drawable.ic_menu_pager_add_device
    ) : SparkListItem(address, name, imgResId)
}
