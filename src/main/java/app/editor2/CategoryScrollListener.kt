package app.editor2

/**
 * Told by FxCategoryScrollSync which category tab to select as the effect list scrolls, and where
 * to scroll the list when a tab is chosen.
 */
interface CategoryScrollListener {
    fun selectTab(tabPosition: Int)

    fun scrollToPosition(position: Int)
}
