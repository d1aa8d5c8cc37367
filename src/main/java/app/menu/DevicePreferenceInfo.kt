/*
 * Describes one list entry by id, labels, optional drawable icon, a toggle flag and an enabled
 * flag that defaults to true.
 */
package app.menu

import androidx.annotation.DrawableRes
import app.multitype.DiffItem

data class DevicePreferenceInfo(
    val id: Int,
    val name: String,
    val description: String?,
    @DrawableRes val icon: Int?,
    val isToggle: Boolean,
    val isEnable: Boolean = true
) : DiffItem<DevicePreferenceInfo>
