/*
 * Implements a drag listener that grows a selection of item positions as a drag moves over views.
 * Each event's view becomes a position through positionResolver, else its Int tag, else -1. On a
 * location event, the anchor is taken from the current range the first time. The range is then
 * widened to reach the position and handed to rangeListener through canMerge, compute and onEnd. A
 * drop reports the current range through onBegin and clears the anchor. updateRange must set a
 * current range first, because location events change nothing while currentRange is null.
 */
package com.ixbevik.spark.utilities

import android.util.Log
import android.view.DragEvent
import android.view.View
import range.SelectionRange

class DragSelector private constructor(): View.OnDragListener {

    /**
     * Resolves the item position of a view. When not set, the view's
     * Int tag is used instead.
     */
    var positionResolver: PositionResolver? = null

    /**
     * A start below zero means no anchor yet; the first location event with a current range
     * replaces it with that range.
     */
    private var anchorRange: SelectionRange = SelectionRange(-1, -1)

    /**
     * Null until updateRange is called; while null, both drop and location events leave the
     * selection untouched.
     */
    private var currentRange: SelectionRange? = null

    /**
     * The anchor range of the current drag gesture.
     */
    var anchor: SelectionRange
        get() = anchorRange
        set(value) {
            anchorRange = value
        }

    /**
     * The currently selected range.
     */
    val range: SelectionRange? get() = currentRange

    var rangeListener: GestureHandler? = null

    /**
     * Clears both the anchor and the current range, while rangeListener and positionResolver keep
     * their values.
     */
    fun reset() {
        anchorRange = SelectionRange(-1, -1)
        currentRange = null
    }

    /**
     * Stores the range and calls onBegin only when it differs from the stored one, so passing an
     * equal range again notifies nobody.
     */
    fun updateRange(range: SelectionRange) {
        if (currentRange != range) {
            currentRange = range
            rangeListener?.onBegin(range)
        }
    }

    companion object {
        fun create() = DragSelector()
    }

    override fun onDrag(
        view: View?,
        event: DragEvent?
    ): Boolean {

        if (view == null) {
            return false
        }

        // A resolver result takes priority; a missing or non-Int tag gives -1.
        val pos =
            positionResolver?.resolvePosition(view) ?: (view.tag as? Int) ?: -1

        Log.i("[DragSelect]", "drag pos: $pos")

        event?.also {
            when (event.action) {

                // The anchor is cleared but currentRange is kept, so the next drag anchors on the
                // last selected range.
                DragEvent.ACTION_DROP -> {
                    currentRange?.also { range ->

                        rangeListener?.onBegin(range ?: SelectionRange.empty())
                    }

                    anchorRange = SelectionRange(-1, -1)
                }

                DragEvent.ACTION_DRAG_LOCATION -> {

                    // no item position under the drag
                    if (pos < 0) {
                        // Location events over a view with no position return false and leave the
                        // range as it was.
                        return false
                    }

                    currentRange?.also { range ->

                        // take the current range as anchor if the anchor
                        // has not been set yet
                        val anchor = with(anchorRange) {
                            if (start < 0) {
                                range
                            } else {
                                this
                            }
                        }.also {
                            anchorRange = it
                        }

                        Log.i(
                            "[DragSelect]",
                            "drag anchor: $anchor"
                        )

                        // The range only grows outward from the anchor. With anchor (3,5): pos 1
                        // gives (1,5), pos 8 gives (3,8), and pos 4 keeps (3,5).
                        val result = when {
                            anchor.start > pos -> {
                                SelectionRange(pos, anchor.end)
                            }
                            anchor.end < pos -> {
                                SelectionRange(anchor.start, pos)
                            }
                            else -> {
                                anchor
                            }
                        }

                        Log.i(
                            "[DragSelect]",
                            "new range: $result"
                        )

                        // The new range is applied only when the listener exists and canMerge
                        // agrees; otherwise currentRange stays and the same result is recomputed
                        // on the next event.
                        if (currentRange != result) {
                            rangeListener?.also { listener ->
                                if (listener.canMerge(range, result)) {
                                    currentRange = listener.compute(
                                        range,
                                        result,
                                        anchor
                                    )
                                    // onEnd gets the range before this event and the range that
                                    // compute returned.
                                    listener.onEnd(range, currentRange!!)
                                }
                            }
                        }
                    }
                }
            }
            // True for every non-null event, including actions other than drop and location; a
            // null event returns false.
            return true
        } ?: kotlin.run {
            return false
        }
    }
}
