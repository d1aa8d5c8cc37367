/*
 * Holds a single text line that TextItemDelegate shows in a list row.
 */
package app.menu

import app.multitype.DiffItem

data class DevicePreferenceHintInfo(
    val text: String
) : DiffItem<DevicePreferenceHintInfo>
