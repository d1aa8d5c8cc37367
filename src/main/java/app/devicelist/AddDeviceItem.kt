/*
 * Data for one add-device row: the type a click reports, its display name and its icon drawable
 * id.
 */
package app.devicelist

import com.ixbevik.spark.architecture.view.widget.menu.AddDeviceType
import app.multitype.DiffItem

data class AddDeviceItem(
    val type: AddDeviceType,
    val name: String,
    val deviceIconId: Int,
) : DiffItem<AddDeviceItem>
