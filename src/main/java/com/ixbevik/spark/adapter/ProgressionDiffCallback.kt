/*
 * Compares old and new cell lists for DiffUtil. Cells are matched by position, and each changed
 * cell is described by a single ProgressPayload so the adapter rebinds just that field.
 */
package com.ixbevik.spark.adapter

import androidx.recyclerview.widget.DiffUtil

class ProgressionDiffCallback(
    private val oldItems: List<ProgressionData>,
    private val newItems: List<ProgressionData>
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldItems.size
    override fun getNewListSize() = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Matching by index means a length change shows up as cells added or removed at the end.
        return oldItemPosition == newItemPosition
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val newItem = newItems[newItemPosition]
        val oldItem = oldItems[oldItemPosition]
        // Only the first difference, in the order mark, loop flag, selection, chord, becomes the
        // payload; if both mark and chord change, only Mark is sent.
        return when {
            oldItem.mark != newItem.mark -> ProgressPayload.Mark
            oldItem.isLoopNotEnabled != newItem.isLoopNotEnabled -> ProgressPayload.IsLoopNotEnabled
            oldItem.isSelected != newItem.isSelected -> ProgressPayload.IsSelected
            oldItem.chord != newItem.chord -> ProgressPayload.Chord
            else -> null
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]
        return oldItem.chord == newItem.chord
                && oldItem.isSelected == newItem.isSelected
                && oldItem.isLoopNotEnabled == newItem.isLoopNotEnabled
                && oldItem.mark == newItem.mark
    }
}
