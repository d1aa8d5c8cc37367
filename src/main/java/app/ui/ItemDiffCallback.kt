package app.ui

import app.multitype.DiffItem

/**
 * The footer item that lists append once, after all their rows; being an object, it is always
 * the same item with the same content.
 */
object ItemDiffCallback : DiffItem<ItemDiffCallback>
