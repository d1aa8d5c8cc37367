package app.devices

import app.devicelist.BooleanItem
import app.multitype.DiffItem

class BooleanItemFactory : EffectStep {
    override fun apply(itemData: DeviceDetailState): DiffItem<*> {
        // Checked only when powerOn is true; any other value shows unchecked.
        return BooleanItem(isChecked = itemData.powerOn == true)
    }
}
