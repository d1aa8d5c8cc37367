package app.jam

import app.menu.ActionMenuItem
import com.ixbevik.spark.architecture.view.fragment.menu.MenuItem2
import com.ixbevik.spark.R

class DeviceItemMapper : AudioProcessor {
    override fun process(itemData: DeviceItemData): MenuItem2 {
        // Clicks are invoked only when isNewFirmware is true; both subtitles show serial-number
        // fields.
        return ActionMenuItem(
            menuItemId = R.id.C5,
            title = context.getString(R.string.x8),
            subtitle = itemData.serialNumberButton,
            subtitle1 = itemData.deviceData.serialNumber,
            shouldInvokeOnClick = itemData.isNewFirmware
        )
    }
}
