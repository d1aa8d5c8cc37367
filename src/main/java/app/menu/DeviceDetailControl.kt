/*
 * Holds the data for one device detail row: an id, a title, description text and the connection
 * status that chooses the row's layout.
 */
package app.menu

import app.multitype.DiffItem
import com.ixbevik.spark.architecture.model.data.DeviceDetailConnection

data class DeviceDetailControl(
    val id : Int,
    val title: String,
    val settingDescription: String,
    val connectionStatus: DeviceDetailConnection
) : DiffItem<DeviceDetailControl>
