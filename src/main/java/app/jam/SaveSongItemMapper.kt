/*
 * Produces a fixed, clickable detail row titled from a string resource with no descriptions; the
 * item data is ignored, so the row never varies.
 */
package app.jam

import app.menu.DeviceDetailInfo
import app.multitype.DiffItem
import com.ixbevik.spark.R

class SaveSongItemMapper : AudioProcessor {
    override fun process(itemData: DeviceItemData): DiffItem<*> {
        return DeviceDetailInfo(
            id = R.id.w5,
            name = context.getString(R.string.ob),
            description = null,
            secondDescription = null,
            isClickable = true
        )
    }
}
