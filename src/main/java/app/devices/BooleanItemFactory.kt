package app.devices

import app.devicelist.BooleanItem
import app.recycler.DiffableItem

class BooleanItemFactory : EffectStep<DeviceDetailState> {
    override fun apply(itemData: DeviceDetailState): DiffableItem {
        // Checked only when isPowerOn is true; any other value shows unchecked.
        return BooleanItem(isChecked = itemData.isPowerOn == true)
    }
}
