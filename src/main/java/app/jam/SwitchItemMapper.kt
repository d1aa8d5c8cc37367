/*
 * Builds the volume link toggle, checked when volumeLinked is true, for connected devices only; a
 * disconnected device gets no row.
 */
package app.jam

import app.menu.DeviceDetailToggle
import app.multitype.DiffItem
import com.ixbevik.spark.R

class SwitchItemMapper : AudioProcessor {

    override fun process(itemData: DeviceItemData): DiffItem<*>? {
        if (itemData.connected.not()) return null
        return DeviceDetailToggle(
            id = R.id.r5,
            name = context.getString(R.string.W0),
            secondDescription = context.getString(R.string.V0),
            isChecked = itemData.volumeLinked
        )
    }
}
