package app.jam

import app.menu.ActionMenuItem
import com.ixbevik.spark.architecture.view.fragment.menu.MenuItem2
import com.ixbevik.spark.R

class DeleteItemMapper : AudioProcessor {
    /**
     * Fixed delete action; shouldInvokeOnClick is false, unlike the save and share items.
     */
    override fun process(itemData: DeviceItemData): MenuItem2 {
        return ActionMenuItem(
            menuItemId = R.id.z5,
            title = context.getString(R.string.ab),
            subtitle = null,
            subtitle1 = null,
            shouldInvokeOnClick = false
        )
    }
}
