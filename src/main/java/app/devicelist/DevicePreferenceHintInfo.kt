package app.devicelist

import adapter.DiffableItem

/**
 * Carries one hint string as a diffable list item.
 */
data class DevicePreferenceHintInfo(
    val text: String
) : DiffableItem<DevicePreferenceHintInfo>
