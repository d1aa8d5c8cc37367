package app.jam

import app.menu.DeviceDetailInfo
import app.multitype.DiffItem
import com.ixbevik.spark.R

class DeviceNameItemMapper : AudioProcessor {

    override fun process(itemData: DeviceItemData): DiffItem<*> {
        // deviceName may be null and is passed through as-is. The arrow is always shown.
        return DeviceDetailInfo(
            id = R.id.o5,
            titleText = context.getString(R.string.a5),
            descriptionText = itemData.deviceName,
            descriptionText2 = null,
            isArrowVisible = true
        )
    }
}
