package app.jam

import app.menu.DeviceDetailControl
import app.multitype.DiffItem
import com.ixbevik.spark.R

class ConnectionItemMapper : AudioProcessor {
    override fun process(itemData: DeviceItemData): DiffItem<*> {
        // The description is an empty string, not null; status follows deviceData.toneControlStatus.
        return DeviceDetailControl(
            id = R.id.D5,
            title = context.getString(R.string.b8),
            settingDescription = "",
            connectionStatus = itemData.data.toneControlStatus
        )
    }
}
