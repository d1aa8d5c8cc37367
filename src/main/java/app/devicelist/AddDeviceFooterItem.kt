/*
 * Data for one footer button: nullable title text and an Int tag that a click reports.
 */
package app.devicelist

import app.multitype.DiffItem

data class AddDeviceFooterItem(
    val title: String?,
    val tag: Int,
) : DiffItem<AddDeviceFooterItem>
