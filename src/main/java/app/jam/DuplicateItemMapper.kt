package app.jam

import app.menu.ActionMenuItem
import com.ixbevik.spark.architecture.view.fragment.menu.MenuItem2
import com.ixbevik.spark.R

class DuplicateItemMapper : AudioProcessor {
    override fun process(itemData: DeviceItemData): MenuItem2 {
        // Fixed duplicate action; shouldInvokeOnClick is false, unlike the save and share items.
        return ActionMenuItem(
            menuItemId = R.id.F5,
            title = context.getString(R.string.X0),
            subtitle = null,
            subtitle1 = null,
            shouldInvokeOnClick = false
        )
    }
}
