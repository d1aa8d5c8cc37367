/*
 * Maps the detail state to an ItemDataWrapper row, copying only the volume visibility flag and the
 * preset volume normalization target.
 */
package app.devices

import app.multitype.DiffItem
import app.devicelist.ItemDataWrapper

class ItemDataWrapperFactory : EffectStep {
    override fun apply(itemData: DeviceDetailState): DiffItem<*> {
        return ItemDataWrapper(
            isShowVolume = itemData.isShowVolume,
            presetVolumeNormalizationTarget = itemData.presetVolumeNormalizationTarget
        )
    }
}
