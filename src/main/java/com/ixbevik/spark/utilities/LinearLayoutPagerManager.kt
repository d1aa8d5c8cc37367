package com.ixbevik.spark.utilities

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * A LinearLayoutManager that sizes each item to fill an evenly divided slot of the RecyclerView.
 */
class LinearLayoutPagerManager(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean,
    private var itemsPerPage: Int
) : LinearLayoutManager(context, orientation, reverseLayout) {

    /**
     * Computes the size of a single item slot based on the current orientation and page size.
     */
    private fun computeItemSize(): Int {
        val total = if (orientation == HORIZONTAL) width else height
        // Rounded share of the width or height, e.g. 1000 px over 3 items gives 333. It is 0
        // before the first layout. An itemsPerPage of 0 gives Int.MAX_VALUE, or throws if the size
        // is also 0.
        return (total.toFloat() / itemsPerPage).roundToInt()
    }

    /** Applies the computed item size to the appropriate width/height field on the layout params. */
    private fun applyItemSize(lp: RecyclerView.LayoutParams): RecyclerView.LayoutParams {
        val s = computeItemSize()
        if (orientation == HORIZONTAL) {
            lp.width = s
        } else {
            lp.height = s
        }
        return lp
    }

    /** Changes how many items share one page. */
    fun updateItemsPerPage(itemsPerPage: Int) {
        // Does not request a layout itself, so children already laid out keep their old size until
        // their params are regenerated.
        this.itemsPerPage = itemsPerPage
    }

    /** Adds the item-size constraint to the standard layout-param validity check. */
    override fun checkLayoutParams(lp: RecyclerView.LayoutParams): Boolean {
        // A false result makes RecyclerView regenerate the params, which applies the current item
        // size again.
        val current = if (orientation == HORIZONTAL) lp.width else lp.height
        return super.checkLayoutParams(lp) && current == computeItemSize()
    }

    /** Returns default layout params with the computed item size pre-applied. */
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return applyItemSize(super.generateDefaultLayoutParams())
    }

    /** Wraps incoming layout params and applies the computed item size. */
    override fun generateLayoutParams(lp: ViewGroup.LayoutParams?): RecyclerView.LayoutParams {
        return applyItemSize(super.generateLayoutParams(lp))
    }
}
