package app.menu

import app.multitype.DiffItem

/**
 * The device entries go to MenuItemAdapter unchanged as pager pages.
 */
data class MenuDeviceList(
    val devices: List<SparkListItem>
) : DiffItem<MenuDeviceList>
