package app.cyvevex.ui

import app.multitype.DiffItem

/**
 * One beat dot of the focus chord: red while active; totalCount is the number of dots in the row.
 */
data class DotItem(
    val isActive: Boolean,
    val totalCount: Int
) : DiffItem<DotItem>
