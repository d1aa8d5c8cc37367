/*
 * Appends the IdentityDiffCallback marker as a footer only when the adapter's items lack it, so
 * repeated calls add it at most once.
 */
package app.helpers

import app.multitype.Diffable
import app.multitype.MultiTypeAdapter
import app.ui.IdentityDiffCallback

fun MultiTypeAdapter.addFooterIfAbsent() {
    @Suppress("UNCHECKED_CAST")
    val newItems = (items as List<Diffable<*>>).toMutableList()
    if (newItems.all { it !is IdentityDiffCallback }) {
        newItems.add(IdentityDiffCallback)
        updateItems(newItems)
    }
}
