/*
 * Builds a non-clickable detail info row under a label from a string resource; it shows the model
 * name from the device's detail data.
 */
package app.jam

import app.menu.DeviceDetailInfo
import app.multitype.DiffItem
import com.ixbevik.spark.R

class DeviceModelItemMapper : AudioProcessor {

    override fun process(itemData: DeviceItemData): DiffItem<*> {
        return DeviceDetailInfo(
            id = R.id.u5,
            name = context.getString(R.string.v8),
            description = itemData.data.model.name,
            secondDescription = null,
            isClickable = false
        )
    }
}
