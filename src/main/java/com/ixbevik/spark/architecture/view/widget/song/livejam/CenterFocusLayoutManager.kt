/*
 * Supplies a LinearLayoutManager whose smooth scrolls end with the target item centred in the
 * list, not just brought into view. smoothScrollToPosition hands each request to a new
 * CenterSmoothScroller, which overrides the distance and speed calculations of
 * LinearSmoothScroller.
 */
package com.ixbevik.spark.architecture.view.widget.song.livejam

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class CenterFocusLayoutManager : LinearLayoutManager {

    constructor(
        context: Context,
        @RecyclerView.Orientation orientation: Int,
        reverseLayout: Boolean
    ) : super(context, orientation, reverseLayout)

    constructor(
        context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        val smoothScroller = CenterSmoothScroller(recyclerView.context)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    /**
     * snapPreference is ignored, so the target is centred whichever side it comes from: with a box
     * from 0 to 1000 and a view from 100 to 300, the result is 500 - 200 = 300, which moves the
     * view's centre to 500.
     */
    private class CenterSmoothScroller(context: Context) :
        LinearSmoothScroller(context) {
        // scrolls so that the center of the view lands on the center of the box
        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ) = (boxStart + (boxEnd - boxStart) / 2).minus(viewStart + (viewEnd - viewStart) / 2)


        /**
         * Gives about 150 ms per inch of travel on any screen density; on a 420 dpi screen that is
         * 150 / 420, or about 0.36 ms per pixel.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            return 150f / displayMetrics.densityDpi
        }
    }

    companion object
}
