package app.ui

import app.multitype.DiffItem

/**
 * The footer that a paged list appends once, below its last row, while more rows load.
 */
object IdentityDiffCallback : DiffItem<IdentityDiffCallback>
