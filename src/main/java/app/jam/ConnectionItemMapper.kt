package app.jam

import app.menu.ConnectionMenuItem
import com.ixbevik.spark.architecture.view.fragment.menu.MenuItem2
import com.ixbevik.spark.R

class ConnectionItemMapper : AudioProcessor {
    override fun process(itemData: DeviceItemData): MenuItem2 {
        // The subtitle is an empty string, not null; status follows deviceData.toneControlStatus.
        return ConnectionMenuItem(
            menuItemId = R.id.D5,
            title = context.getString(R.string.b8),
            subtitle = "",
            connectionStatus = itemData.data.toneControlStatus
        )
    }
}
