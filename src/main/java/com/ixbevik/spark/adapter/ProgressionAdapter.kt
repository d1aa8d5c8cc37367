/*
 * Shows one chord cell per beat and turns every state change (chords, selection, loop range) into
 * a new list. Each new list goes through updateItems, which diffs it against the current list with
 * ProgressionDiffCallback and dispatches per-field payloads. Loop editing starts in
 * setLoopEditMode, which switches to Edit mode and seeds a range. Long-pressing a range edge then
 * starts a drag, drag locations resize the range around the opposite edge, and the drop reports it
 * through onSelectionChanged. Clicking a cell calls onSeekToBeat with its position.
 */
package com.ixbevik.spark.adapter

import android.content.ClipData
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.ixbevik.spark.SongDetailBase
import app.ui.binding.TrackInfoBinding
import logging.Logger

class ProgressionAdapter(
    private val onSeekToBeat: (beat: Int) -> Unit,
    private val dragEnabled: Boolean,
    private val onSelectionChanged: ((IntRange?) -> Unit)?
) : RecyclerView.Adapter<ProgressionViewHolder>() {

    /**
     * Only updateItems replaces the contents, so each diff compares against the list last
     * dispatched.
     */
    private val items = mutableListOf<ProgressionData>()
    private var textSize = 16f
    /**
     * Inclusive beat range of the loop; null means no loop is set.
     */
    private var selectedRange: IntRange? = null
    private var loopMode: LoopMode? = null
    /**
     * Anchored edge of the range during a drag, or -1 when no anchor is set.
     */
    private var dragIndex:Int = -1

    override fun getItemCount() = items.size

    enum class LoopMode {
        NoLoop, Edit
    }

    /**
     * First marks the range edges, then builds a second list from those marked items that only
     * resets the loop flag, so two diffs are dispatched. A null range leaves every cell flagged
     * true and unmarked. onSelectionChanged is not called.
     */
    fun setLoopRange(range: IntRange?) {
        selectedRange = range
        applyRangeMarks(range)
        items.mapIndexed { index, progressionData ->
            progressionData.copy(isLoopNotEnabled = range?.contains(index) != true)
        }.also { updateItems(it) }
    }

    fun setLoopEditMode(editOn: Boolean, focus: Int) {
        if (editOn) {
            loopMode = LoopMode.Edit
            // Start a 16-beat loop at the bar containing the focused beat
            val index = focus / 4 * 4
            // Example: focus 6 gives 6 / 4 * 4 = 4, so the range is 4..19; beats past the end of
            // the list simply get no cell.
            selectedRange = index..(index + 15)
        } else {
            loopMode = LoopMode.NoLoop
            selectedRange = null
        }
        applyRangeMarks(selectedRange)
        // Reports the seeded range, or null when leaving edit mode.
        onSelectionChanged?.invoke(selectedRange)
    }

    /**
     * The cell at range.first gets LEFT, range.last gets RIGHT, other cells inside get NONE, and
     * every cell inside has isLoopNotEnabled false. Cells outside, or all cells when range is
     * null, get true and NONE. For a one-beat range first equals last, so the when picks LEFT.
     */
    private fun applyRangeMarks(range: IntRange?) {
        items.mapIndexed { index, progressionData ->
            if (range != null) {
                when (index) {
                    range.first -> progressionData.copy(
                        isLoopNotEnabled = false,
                        mark = ProgressionData.Mark.LEFT
                    )

                    range.last -> progressionData.copy(
                        isLoopNotEnabled = false,
                        mark = ProgressionData.Mark.RIGHT
                    )

                    in range -> progressionData.copy(
                        isLoopNotEnabled = false,
                        mark = ProgressionData.Mark.NONE
                    )

                    else -> progressionData.copy(
                        isLoopNotEnabled = true,
                        mark = ProgressionData.Mark.NONE
                    )
                }
            } else {
                progressionData.copy(isLoopNotEnabled = true, mark = ProgressionData.Mark.NONE)
            }
        }.also { updateItems(it) }
    }

    override fun onBindViewHolder(holder: ProgressionViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onBindViewHolder(
        holder: ProgressionViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        bindItemWithPayloads(holder, position, payloads)
    }

    fun bindItem(holder: ProgressionViewHolder, position: Int) {
        SongDetailBase.getLogger().logInfo("no payload")
        val itemData = items[position]
        holder.title.textSize = textSize
        // The divider is opaque only on every fourth beat: positions 0, 4 and 8 show it, 5 does
        // not.
        holder.divider.alpha = if (position % 4 == 0) 1.0f else 0.0f
        // The drag listeners read the position back from this tag.
        holder.itemView.tag = position
        holder.bindTitle(itemData)
        holder.bindSelected(itemData)
        holder.bindLoopEnabled(itemData)
        // Marks and drag listeners are bound only when dragging is enabled.
        if (dragEnabled) {
            holder.bindMark(itemData)
            bindDragListeners(holder)
        }
    }

    private fun bindDragListeners(holder: ProgressionViewHolder) {
        holder.itemView.setOnLongClickListener {
            // Outside edit mode the long press is consumed without starting a drag.
            if (loopMode != LoopMode.Edit) return@setOnLongClickListener true
            Logger.debug("[Drag] try start")
            val index = it.tag as Int
            // Only the range edges can be dragged; the opposite edge stays anchored
            selectedRange?.let {
                // Pressing the left edge anchors the right one and vice versa; with no range,
                // dragIndex stays -1 and the drag still starts.
                dragIndex = when {
                    index == it.first -> it.last
                    index == it.last -> it.first
                    else -> return@setOnLongClickListener true
                }
            }
            val shadowBuilder = object : View.DragShadowBuilder(it) {}
            val clipData = ClipData.newPlainText("start", it.tag.toString())
            it.startDragAndDrop(clipData, shadowBuilder, 1, 1)
        }

        holder.itemView.setOnDragListener { view, dragEvent ->
            val v = (view.tag as? Int) ?: -1
            when (dragEvent.action) {
                // A view without an Int tag rejects the location event.
                DragEvent.ACTION_DRAG_LOCATION -> if (v < 0) {
                    return@setOnDragListener false
                } else {
                    selectedRange?.let {
                        // If no anchor was set at long press, the range start becomes the anchor.
                        if (dragIndex < 0) dragIndex = it.first
                        // The range is kept increasing: anchor 8 dragged over cell 3 gives 3..8.
                        val range = if (dragIndex > v) v..dragIndex
                        else dragIndex..v
                        // Marks are reapplied only when the range really changes, not on every
                        // move event.
                        if (selectedRange != range) {
                            selectedRange = range
                            applyRangeMarks(range)
                        }
                    }
                }
                DragEvent.ACTION_DROP -> {
                    Logger.debug("[Drag] drop at ${view.tag}")
                    // Only the drop reports the range to the listener; moves during the drag just
                    // update the marks.
                    selectedRange?.let { onSelectionChanged?.invoke(it) }
                    dragIndex = -1
                }
            }
            true
        }
    }

    /**
     * An empty payload list means a full rebind through bindItem; otherwise each payload runs only
     * its own binder on the current item. Tag and click listener are set on every bind so they
     * follow the current position.
     */
    fun bindItemWithPayloads(holder: ProgressionViewHolder, position: Int, payloads: List<Any>) {
        Logger.debug("onBindViewHolder position $position payloads ${payloads.isEmpty()}")
        holder.itemView.tag = position
        holder.itemView.setOnClickListener { onItemClicked(position, it) }

        if (payloads.isNotEmpty()) {
            // Payloads are cast directly, so only ProgressPayload values may arrive here.
            payloads.forEach {
                (it as ProgressPayload).diffFunction(holder, items[position])
            }
        } else {
            bindItem(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgressionViewHolder {
        val nib = TrackInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProgressionViewHolder(nib)
    }


    /**
     * The size is applied on the next full bind; cells already bound keep their size until then.
     */
    fun setTextSize2(textSize: Float) {
        this.textSize = textSize
    }

    private fun onItemClicked(position: Int, view: View) {
        onSeekToBeat(position)
    }

    /**
     * Replaces the whole list with unselected chords; default flags put every cell outside the
     * loop and unmarked.
     */
    fun setChords(dataList: List<String>) {
        dataList.map {
            ProgressionData(it, false)
        }.also { updateItems(it) }
    }

    /**
     * dataList needs at least as many entries as items, or indexing throws; extra entries are
     * ignored.
     */
    fun setChordNames(dataList: List<String>) {
        items.mapIndexed { index, progressionData ->
            progressionData.copy(
                chord = dataList[index]
            )
        }.also { updateItems(it) }
    }

    /**
     * Selects exactly one cell; a position outside the list clears all selection.
     */
    fun selectItem(position: Int) {
        items.mapIndexed { index, progressionData ->
            progressionData.copy(isSelected = index == position)
        }.also { updateItems(it) }
    }


    /**
     * The diff must run before items is cleared, because the callback holds the items list itself
     * as its old list and reads it during calculateDiff.
     */
    private fun updateItems(list: List<ProgressionData>) {
        val diffResult = DiffUtil.calculateDiff(ProgressionDiffCallback(items, list))
        items.clear()
        items.addAll(list)
        diffResult.dispatchUpdatesTo(this)
    }

}
