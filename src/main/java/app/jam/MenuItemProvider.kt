package app.jam

import com.ixbevik.spark.architecture.view.fragment.menu.MenuItem2

interface MenuItemProvider {
    val factories: List<AudioProcessor>

    /**
     * Output keeps the factories' order; null results from process are skipped.
     */
    fun buildMenuItems(itemData: DeviceItemData): List<MenuItem2> {
        val menuItems: MutableList<MenuItem2> = mutableListOf()
        factories.forEach {
            it.process(itemData)?.let { menuItem -> menuItems += menuItem }
        }
        return menuItems
    }
}
