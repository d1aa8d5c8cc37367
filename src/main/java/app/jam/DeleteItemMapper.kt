package app.jam

import app.menu.DeviceDetailInfo
import app.multitype.DiffItem
import com.ixbevik.spark.R

class DeleteItemMapper : AudioProcessor {
    /**
     * Fixed delete action; isClickable is false, unlike the save and share items.
     */
    override fun process(itemData: DeviceItemData): DiffItem<*> {
        return DeviceDetailInfo(
            id = R.id.z5,
            name = context.getString(R.string.ab),
            description = null,
            secondDescription = null,
            isClickable = false
        )
    }
}
