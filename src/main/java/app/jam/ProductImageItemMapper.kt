/*
 * Builds an image row from the image resource id in the device's detail data.
 */
package app.jam

import app.menu.DeviceDetailImage
import app.multitype.DiffItem

class ProductImageItemMapper : AudioProcessor {

    override fun process(itemData: DeviceItemData): DiffItem<*> {
        return DeviceDetailImage(itemData.data.imgResId)
    }
}
