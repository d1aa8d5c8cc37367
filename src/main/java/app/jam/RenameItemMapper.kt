package app.jam

import app.menu.DeviceDetailInfo
import app.multitype.DiffItem
import com.ixbevik.spark.R

class RenameItemMapper : AudioProcessor {
    /**
     * Fixed rename action; isClickable is false, unlike the save and share items.
     */
    override fun process(itemData: DeviceItemData): DiffItem<*> {
        return DeviceDetailInfo(
            id = R.id.A5,
            name = context.getString(R.string.b1),
            description = null,
            secondDescription = null,
            isClickable = false
        )
    }
}
