package app.devicelist

import adapter.DiffableItem

/**
 * Footer row data. The tag is the value passed to the click listener.
 */
data class AddDeviceFooterItem(
    val title: String?,
    val tag: Int,
) : DiffableItem<AddDeviceFooterItem>
