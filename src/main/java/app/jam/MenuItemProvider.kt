/*
 * Builds a menu list by running each factory over the same item data in list order, skipping any
 * null results.
 */
package app.jam

import app.multitype.DiffItem

interface MenuItemProvider {
    val factories: List<AudioProcessor>

    fun buildMenuItems(itemData: DeviceItemData): List<DiffItem<*>> {
        val menuItems: MutableList<DiffItem<*>> = mutableListOf()
        factories.forEach {
            it.process(itemData)?.let { menuItem -> menuItems += menuItem }
        }
        return menuItems
    }
}
