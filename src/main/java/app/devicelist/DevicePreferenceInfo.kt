/*
 * Immutable preference row model: enabled defaults to true, and icon and description may be null,
 * in which case DevicePreferenceDelegate hides their views.
 */
package app.devicelist

import app.multitype.DiffItem
import androidx.annotation.DrawableRes

data class DevicePreferenceInfo(
    val id: Int,
    val name: String,
    val description: String?,
    @param:DrawableRes val icon: Int?,
    val toggle: Boolean,
    val enabled: Boolean = true,
) : DiffItem<DevicePreferenceInfo> {
    /**
     * Labels toggle and enabled as isToggle and isEnable in the text.
     */
    override fun toString(): String {
        return "DevicePreferenceInfo(" +
                "id=$id, " +
                "name=$name, " +
                "description=$description, " +
                "icon=$icon, " +
                "isToggle=$toggle, " +
                "isEnable=$enabled" +
                ")"
    }
}
