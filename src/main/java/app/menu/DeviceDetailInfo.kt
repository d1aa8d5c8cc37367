/*
 * Immutable device-detail row model whose data class equality compares all five fields, while both
 * diff overrides just defer to the DiffItem defaults.
 */
package app.menu

import app.multitype.DiffItem

data class DeviceDetailInfo(
    val id: Int,
    val name: String,
    val description: String?,
    val secondDescription: String?,
    val isClickable: Boolean
) : DiffItem<DeviceDetailInfo> {
    override fun getChangePayload(other: DeviceDetailInfo): Any? {
        return super.getChangePayload(other)
    }

    override fun isSameContent(other: DeviceDetailInfo): Boolean {
        return super.isSameContent(other)
    }
}
