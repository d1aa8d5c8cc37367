package app.jam

import app.menu.ActionMenuItem
import com.ixbevik.spark.architecture.view.fragment.menu.MenuItem2
import com.ixbevik.spark.R

class SaveSongItemMapper : AudioProcessor {
    /**
     * Fixed save action whose clicks are always invoked; itemData is not read.
     */
    override fun process(itemData: DeviceItemData): MenuItem2 {
        return ActionMenuItem(
            menuItemId = R.id.w5,
            title = context.getString(R.string.ob),
            subtitle = null,
            subtitle1 = null,
            shouldInvokeOnClick = true
        )
    }
}
