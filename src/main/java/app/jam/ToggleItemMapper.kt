/*
 * Wraps itemData.tunerEnabled in a VoiceGuideInfo row, treating null as false.
 */
package app.jam

import app.menu.VoiceGuideInfo
import app.multitype.DiffItem

class ToggleItemMapper : AudioProcessor {
    override fun process(itemData: DeviceItemData): DiffItem<*> {
        return VoiceGuideInfo(itemData.tunerEnabled ?: false)
    }
}
