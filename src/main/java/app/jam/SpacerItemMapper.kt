/*
 * Always returns the single shared MicSwitchItemComparator instance and ignores the item data.
 */
package app.jam

import app.menu.MicSwitchItemComparator
import app.multitype.DiffItem

class SpacerItemMapper : AudioProcessor {

    override fun process(itemData: DeviceItemData): DiffItem<*> {
        return MicSwitchItemComparator.INSTANCE
    }
}
