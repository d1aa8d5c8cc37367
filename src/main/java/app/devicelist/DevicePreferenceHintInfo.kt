/*
 * Immutable list item holding one hint string for the preference list.
 */
package app.devicelist

import app.multitype.DiffItem

data class DevicePreferenceHintInfo(
    val text: String
) : DiffItem<DevicePreferenceHintInfo>
