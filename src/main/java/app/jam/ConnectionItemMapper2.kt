/*
 * Builds a detail control row whose title and description come from string resources and whose
 * connection status is the audio status in the device's detail data.
 */
package app.jam

import app.menu.DeviceDetailControl
import app.multitype.DiffItem
import com.ixbevik.spark.R

class ConnectionItemMapper2 : AudioProcessor {

    override fun process(itemData: DeviceItemData): DiffItem<*> {
        return DeviceDetailControl(
            id = R.id.m5,
            title = context.getString(R.string.Y7),
            settingDescription = context.getString(R.string.Z7),
            connectionStatus = itemData.data.audioStatus
        )
    }
}
