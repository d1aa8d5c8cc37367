package app.ui2

/**
 * Gives a grouped list its groups and rows: how many groups, how many rows each holds, and the
 * name shown at a (group, row) index, where row -1 is the group's header.
 */
interface DataSource2<L, T> {
    fun groupCount(groupList: L): Int

    fun itemCount(groupList: L, i: Int): Int

    fun itemAt(groupList: L, atIndex: Pair<Int, Int>): IndexedName
}
