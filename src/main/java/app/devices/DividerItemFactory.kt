/*
 * A step that always yields the single DividerItem object, whatever the state holds.
 */
package app.devices

import com.ixbevik.spark.architecture.view.widget.DividerItem
import app.multitype.DiffItem

class DividerItemFactory : EffectStep {
    override fun apply(itemData: DeviceDetailState): DiffItem<*>? {
        return DividerItem
    }
}
