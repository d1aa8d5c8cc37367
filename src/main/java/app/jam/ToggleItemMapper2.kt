/*
 * Builds a toggle row whose label and description come from string resources and whose checked
 * state follows lineOutEnabled.
 */
package app.jam

import app.menu.DeviceDetailToggle
import app.multitype.DiffItem
import com.ixbevik.spark.R

class ToggleItemMapper2 : AudioProcessor {

    override fun process(itemData: DeviceItemData): DiffItem<*> {
        return DeviceDetailToggle(
            id = R.id.t5,
            name = context.getString(R.string.fg),
            secondDescription = context.getString(R.string.eg),
            isChecked = itemData.lineOutEnabled
        )
    }
}
