/*
 * Builds a two-switch item from proEnabled and autoOffEnabled, and treats a null value for either
 * flag as off.
 */
package app.jam

import app.menu.HiZModeInfo
import app.multitype.DiffItem

class DualToggleItemMapper : AudioProcessor {

    override fun process(itemData: DeviceItemData): DiffItem<*> {
        val firstEnabled = itemData.proEnabled ?: false
        val secondEnabled = itemData.autoOffEnabled ?: false
        return HiZModeInfo(firstEnabled, secondEnabled)
    }
}
