package com.ixbevik.spark.utilities

/**
 * Tracks the items returned so far and decides how to combine the
 * next page. Stateful (holds the running item list and the
 * `hasMore` / `pageCount` cursors).
 */
class PageAccumulator<T> {
    val items: MutableList<T> = ArrayList()
    var hasMore: Boolean = true
        private set
    var pageCount: Int = 1
        private set

    /**
     * Merge a freshly-fetched page into the running list.
     * Updates [hasMore] from the new chunk's emptiness and bumps
     * [pageCount]. Returns the total item list for the caller.
     */
    fun appendItems(perPage: List<T>): List<T> {
        items.addAll(perPage)
        // Only an empty page ends paging. A short but non-empty page leaves hasMore true, so one
        // more fetch is needed to find the end.
        hasMore = perPage.isNotEmpty()
        // Bumped even for an empty page.
        pageCount++
        return items
    }

    /** Reset to the initial-fetch state. */
    fun reset() {
        items.clear()
        hasMore = true
        pageCount = 1
    }
}
