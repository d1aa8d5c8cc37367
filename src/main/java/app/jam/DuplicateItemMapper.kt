package app.jam

import app.menu.DeviceDetailInfo
import app.multitype.DiffItem
import com.ixbevik.spark.R

class DuplicateItemMapper : AudioProcessor {
    override fun process(itemData: DeviceItemData): DiffItem<*> {
        // Fixed duplicate action; isClickable is false, unlike the save and share items.
        return DeviceDetailInfo(
            id = R.id.F5,
            name = context.getString(R.string.X0),
            description = null,
            secondDescription = null,
            isClickable = false
        )
    }
}
