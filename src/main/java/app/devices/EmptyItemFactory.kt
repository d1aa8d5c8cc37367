/*
 * A step that always yields the ButtonItem object and ignores the state.
 */
package app.devices

import app.devicelist.ButtonItem
import app.multitype.DiffItem

class EmptyItemFactory : EffectStep {
    override fun apply(itemData: DeviceDetailState): DiffItem<*>? {
        return ButtonItem
    }
}
