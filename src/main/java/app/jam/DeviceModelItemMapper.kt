package app.jam

import app.menu.DeviceDetailInfo
import app.multitype.DiffItem
import com.ixbevik.spark.R

class DeviceModelItemMapper : AudioProcessor {

    override fun process(itemData: DeviceItemData): DiffItem<*> {
        // Read-only row: the model name from device data, shown with no arrow.
        return DeviceDetailInfo(
            id = R.id.u5,
            titleText = context.getString(R.string.v8),
            descriptionText = itemData.data.model.name,
            descriptionText2 = null,
            isArrowVisible = false
        )
    }
}
