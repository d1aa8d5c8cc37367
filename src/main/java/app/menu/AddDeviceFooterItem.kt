/*
 * Footer button model holding an optional title and the tag reported on click.
 */
package app.menu

import app.multitype.DiffItem

data class AddDeviceFooterItem(
    val title: String?,
    val tag: Int
) : DiffItem<AddDeviceFooterItem>
