/*
 * Card model that pairs an AddDeviceType with its display name and a drawable icon resource id.
 */
package app.menu

import androidx.annotation.DrawableRes
import app.multitype.DiffItem
import com.ixbevik.spark.architecture.view.widget.menu.AddDeviceType

data class AddDeviceItem(
    val type: AddDeviceType,
    val name: String,
    @field:DrawableRes val deviceIconId: Int
) : DiffItem<AddDeviceItem>
