package app.devicelist

import com.ixbevik.spark.architecture.view.widget.menu.AddDeviceType
import adapter.DiffableItem

/**
 * type is what a click reports. deviceIconId is a drawable resource passed to setImageResource.
 */
data class AddDeviceItem(
    val type: AddDeviceType,
    val name: String,
    val deviceIconId: Int,
) : DiffableItem<AddDeviceItem>
