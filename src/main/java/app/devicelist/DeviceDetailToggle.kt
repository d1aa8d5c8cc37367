/*
 * Model for a row with an on/off switch, with value equality written by hand.
 */
package app.devicelist

import app.multitype.DiffItem

class DeviceDetailToggle(
    val id: Int,
    val name: String,
    val secondDescription: String?,
    val isChecked: Boolean,
) : DiffItem<DeviceDetailToggle> {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceDetailToggle) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (secondDescription != other.secondDescription) return false
        if (isChecked != other.isChecked) return false

        return true
    }

    /**
     * Mixes the four fields with the usual 31 multiplier, and a null secondDescription counts as
     * 0. The fields compared in equals are exactly those hashed, so equal toggles share a hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (secondDescription?.hashCode() ?: 0)
        result = 31 * result + isChecked.hashCode()
        return result
    }

    override fun toString(): String {
        return "DeviceDetailToggle(id=$id, name=$name, secondDescription=$secondDescription, isChecked=$isChecked)"
    }
}
