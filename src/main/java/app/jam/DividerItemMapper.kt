/*
 * Always returns the same divider item and ignores the item data.
 */
package app.jam

import com.ixbevik.spark.architecture.view.widget.DividerItem
import app.multitype.DiffItem

class DividerItemMapper : AudioProcessor {

    override fun process(itemData: DeviceItemData): DiffItem<*> {
        return DividerItem
    }
}
