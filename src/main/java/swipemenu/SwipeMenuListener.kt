package swipemenu

interface SwipeMenuListener {
    /** The row at [position] must be redrawn: its menu opened or closed. */
    fun onItemChanged(position: Int)

    /** The button at [index] of the menu opened on the row at [position] was tapped. */
    fun onMenuItemSelected(position: Int, index: Int, menuItem: SwipeMenuItem)
}
