/*
 * Holds one snapshot-list row's display data and save state, and lets list diffing match rows by
 * non-empty id.
 */
package com.ixbevik.spark.lanravel.backup

import app.multitype.DiffItem

/**
 * UI model for one row in the snapshots list.
 */
internal data class SnapshotRow(
    val id: String,
    val note: String,
    val subtitle: String,
    val number: Int = 0,
    val presetCount: Int = 0,
    val state: State = State.Index,
) : DiffItem<SnapshotRow> {

    /**
     * Rows with an empty id never match, even each other, so they are always treated as distinct
     * items.
     */
    override fun isSameItem(item: SnapshotRow): Boolean = id.isNotEmpty() && id == item.id

    enum class State {
        Index, Saving, Saved
    }

    companion object
}
