package app.menu

import app.multitype.DiffItem

/**
 * The device entries are untyped and go to MenuItemAdapter unchanged as pager pages.
 */
data class MenuDeviceList(
    val devices: List<Any>
) : DiffItem<MenuDeviceList>
