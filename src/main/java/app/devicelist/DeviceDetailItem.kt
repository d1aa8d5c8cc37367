/*
 * Holds one device detail row as an immutable value implementing DiffItem, and compares instances
 * field by field. equals and hashCode use the same four fields (controlId, title,
 * settingDescription and connectionStatus), which keeps the rule that equal items have equal
 * hashes.
 */
package app.devicelist

import app.multitype.DiffItem
import com.ixbevik.spark.architecture.model.data.DeviceDetailConnection

class DeviceDetailItem(
    val controlId: Int,
    val title: String,
    val settingDescription: String,
    val connectionStatus: DeviceDetailConnection
) : DiffItem<DeviceDetailItem> {

    override fun toString(): String {
        return "DeviceDetailControl(id=$controlId, title=$title, settingDescription=$settingDescription, connectionStatus=$connectionStatus)"
    }

    override fun hashCode(): Int {
        // Each field's hash is folded in turn with the multiplier 31, so the result depends on
        // field order as well as field values.
        var result = controlId.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + settingDescription.hashCode()
        result = 31 * result + connectionStatus.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceDetailItem) return false

        if (controlId != other.controlId) return false
        if (title != other.title) return false
        if (settingDescription != other.settingDescription) return false
        if (connectionStatus != other.connectionStatus) return false

        return true
    }
}
