/*
 * Builds a clickable detail info row under a label from a string resource; it shows the item
 * data's deviceName, which may be null.
 */
package app.jam

import app.menu.DeviceDetailInfo
import app.multitype.DiffItem
import com.ixbevik.spark.R

class DeviceNameItemMapper : AudioProcessor {

    override fun process(itemData: DeviceItemData): DiffItem<*> {
        return DeviceDetailInfo(
            id = R.id.o5,
            name = context.getString(R.string.a5),
            description = itemData.deviceName,
            secondDescription = null,
            isClickable = true
        )
    }
}
