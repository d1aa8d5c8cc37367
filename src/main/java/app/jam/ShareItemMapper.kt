/*
 * Produces a clickable detail row titled from a string resource whose only description is
 * itemData.subtitle; the second description is always null.
 */
package app.jam

import app.menu.DeviceDetailInfo
import app.multitype.DiffItem
import com.ixbevik.spark.R

class ShareItemMapper : AudioProcessor {
    override fun process(itemData: DeviceItemData): DiffItem<*> {
        return DeviceDetailInfo(
            id = R.id.B5,
            name = context.getString(R.string.gb),
            description = itemData.subtitle,
            secondDescription = null,
            isClickable = true
        )
    }
}
