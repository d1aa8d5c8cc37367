package app.devices

import app.adapter.DiffableItem
import app.devicelist.ItemDataWrapper

class ItemDataWrapperFactory : EffectStep {
    override fun apply(itemData: DeviceDetailState): DiffableItem {
        // Passes only the volume flag and normalization target; nothing else from the state.
        return ItemDataWrapper(
            isShowVolume = itemData.isShowVolume,
            presetVolumeNormalizationTarget = itemData.presetVolumeNormalizationTarget
        )
    }
}
