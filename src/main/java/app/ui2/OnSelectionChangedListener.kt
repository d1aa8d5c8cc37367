package app.ui2

import com.ixbevik.controls.GroupListAdapter

/**
 * Told of each click on a row of a GroupListAdapter, with the row's (group, row) index, or null
 * when the row had none.
 */
interface OnSelectionChangedListener {
    fun onSelectionChanged(groupList: GroupListAdapter, pair: Pair<*, *>?)
}
