package app.jam

import app.menu.DeviceDetailToggle
import app.multitype.DiffItem
import com.ixbevik.spark.R

class ToggleItemMapper2 : AudioProcessor {

    override fun process(itemData: DeviceItemData): DiffItem<*> {
        // Fixed id; the checked state mirrors lineOutEnabled.
        return DeviceDetailToggle(
            id = R.id.t5,
            titleText = context.getString(R.string.fg),
            descriptionText = context.getString(R.string.eg),
            isChecked = itemData.lineOutEnabled
        )
    }
}
