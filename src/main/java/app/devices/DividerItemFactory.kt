package app.devices

import com.ixbevik.spark.architecture.view.widget.DividerItem
import recycler.DiffableItem

class DividerItemFactory : EffectStep {
    override fun apply(itemData: DeviceDetailState): DiffableItem<*>? {
        // Returns the same shared DividerItem each call, never null.
        return DividerItem
    }
}
