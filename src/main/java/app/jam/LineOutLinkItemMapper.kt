/*
 * Builds the line-out volume link toggle only for pedal devices and returns no row otherwise; the
 * title and description are taken as given from the item data.
 */
package app.jam

import app.menu.DeviceDetailToggle
import app.multitype.DiffItem
import com.ixbevik.spark.R

class LineOutLinkItemMapper : AudioProcessor {

    override fun process(itemData: DeviceItemData): DiffItem<*>? {
        if (itemData.pedal.not()) return null
        return DeviceDetailToggle(
            id = R.id.s5,
            name = itemData.lineOutVolumeLinkTitle,
            secondDescription = itemData.lineOutVolumeLinkDesc,
            isChecked = itemData.bypassEnabled
        )
    }
}
