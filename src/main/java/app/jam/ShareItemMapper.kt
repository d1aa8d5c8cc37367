package app.jam

import app.menu.ActionMenuItem
import com.ixbevik.spark.architecture.view.fragment.menu.MenuItem2
import com.ixbevik.spark.R

class ShareItemMapper : AudioProcessor {
    override fun process(itemData: DeviceItemData): MenuItem2 {
        // The first subtitle comes from itemData, the second stays null, and clicks are always
        // invoked.
        return ActionMenuItem(
            menuItemId = R.id.B5,
            title = context.getString(R.string.gb),
            subtitle = itemData.subtitle,
            subtitle1 = null,
            shouldInvokeOnClick = true
        )
    }
}
