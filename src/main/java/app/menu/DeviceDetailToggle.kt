/*
 * Row model for a named toggle with an optional second line and a checked state, whose diff checks
 * fall back to the DiffItem defaults.
 */
package app.menu

import app.multitype.DiffItem

data class DeviceDetailToggle(
    val id: Int,
    val name: String,
    val secondDescription: String?,
    val isChecked: Boolean
) : DiffItem<DeviceDetailToggle> {
    override fun getChangePayload(other: DeviceDetailToggle): Any? {
        return super.getChangePayload(other)
    }

    override fun isSameContent(other: DeviceDetailToggle): Boolean {
        return super.isSameContent(other)
    }
}
