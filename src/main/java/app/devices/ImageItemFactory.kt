/*
 * A step that always yields an image row built from the device data's imgResId.
 */
package app.devices

import app.devicelist.ImageItem
import app.multitype.DiffItem

class ImageItemFactory : EffectStep {
    override fun apply(itemData: DeviceDetailState): DiffItem<*>? {
        return ImageItem(itemData.data.imgResId)
    }
}
