/*
 * Builds the firmware row with the firmware version on its second line; firmwareUpdate chooses the
 * first line's text and also decides whether the row can be clicked.
 */
package app.jam

import app.menu.DeviceDetailInfo
import app.multitype.DiffItem
import com.ixbevik.spark.R

class FirmwareItemMapper : AudioProcessor {

    override fun process(itemData: DeviceItemData): DiffItem<*> {
        return DeviceDetailInfo(
            id = R.id.q5,
            name = context.getString(R.string.m8),
            description = if (itemData.firmwareUpdate)
                context.getString(R.string.Lh) else context.getString(R.string.k8),
            secondDescription = itemData.data.firmwareVersion,
            isClickable = itemData.firmwareUpdate
        )
    }
}
