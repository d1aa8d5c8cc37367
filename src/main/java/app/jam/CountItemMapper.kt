/*
 * Wraps the item data's battery level in a custom max volume slider item.
 */
package app.jam

import app.menu.CustomMaxVolumeSliderInfo
import app.multitype.DiffItem

class CountItemMapper: AudioProcessor {
    override fun process(itemData: DeviceItemData): DiffItem<*>? {
        return CustomMaxVolumeSliderInfo(itemData.batteryLevel)
    }
}
