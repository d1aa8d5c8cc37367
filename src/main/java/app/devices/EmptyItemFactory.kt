package app.devices

import app.devicelist.ButtonItem
import recycler.DiffableItem

class EmptyItemFactory : EffectStep {
    override fun apply(itemData: DeviceDetailState): DiffableItem<*>? {
        // Always returns the shared ButtonItem, whatever itemData holds.
        return ButtonItem
    }
}
