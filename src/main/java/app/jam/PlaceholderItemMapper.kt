/*
 * Builds a clickable detail info row that shows only a label from a string resource, with no
 * description on either line.
 */
package app.jam

import app.menu.DeviceDetailInfo
import app.multitype.DiffItem
import com.ixbevik.spark.R

class PlaceholderItemMapper : AudioProcessor {

    override fun process(itemData: DeviceItemData): DiffItem<*> {
        return DeviceDetailInfo(
            id = R.id.p5,
            name = context.getString(R.string.Zf),
            description = null,
            secondDescription = null,
            isClickable = true
        )
    }
}
