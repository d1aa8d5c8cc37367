package app.devices

import app.devicelist.ImageItem
import recycler.DiffableItem

class ImageItemFactory : EffectStep {
    override fun apply(itemData: DeviceDetailState): DiffableItem<*>? {
        // The image comes only from itemData.data.imgResId, and the result is never null.
        return ImageItem(itemData.data.imgResId)
    }
}
