/*
 * Turns itemData's eqEnabled flag and presetVolumeNormalizationTarget into a
 * PresetVolumeNormalizationInfo row for the menu list.
 */
package app.jam

import app.menu.PresetVolumeNormalizationInfo
import app.multitype.DiffItem

class HeaderItemMapper : AudioProcessor {
    override fun process(itemData: DeviceItemData): DiffItem<*> {
        return PresetVolumeNormalizationInfo(
            isOn = itemData.eqEnabled,
            target = itemData.presetVolumeNormalizationTarget
        )
    }
}
