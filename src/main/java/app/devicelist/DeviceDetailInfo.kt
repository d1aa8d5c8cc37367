/*
 * Detail row model; data class equality and hashing cover all five properties.
 */
package app.devicelist

import app.multitype.DiffItem

data class DeviceDetailInfo(
    val id: Int,
    val name: String,
    val description: String?,
    val secondDescription: String?,
    val isClickable: Boolean,
) : DiffItem<DeviceDetailInfo>
