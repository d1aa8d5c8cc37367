/*
 * Builds a clickable detail info row under a label from a string resource; it shows the name from
 * the device's detail data and leaves the second line empty.
 */
package app.jam

import app.menu.DeviceDetailInfo
import app.multitype.DiffItem
import com.ixbevik.spark.R

class DeviceDetailNameItemMapper : AudioProcessor {

    override fun process(itemData: DeviceItemData): DiffItem<*> {
        return DeviceDetailInfo(
            id = R.id.v5,
            name = context.getString(R.string.w8),
            description = itemData.data.name,
            secondDescription = null,
            isClickable = true
        )
    }
}
