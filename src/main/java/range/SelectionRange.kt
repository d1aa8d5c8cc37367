package range

/**
 * A run of selected item positions, start to end inclusive. A start below 0 means nothing is
 * selected.
 */
data class SelectionRange(val start: Int, val end: Int) {
    companion object {
        fun empty() = SelectionRange(-1, -1)
    }
}
