/*
 * RecyclerView that fades a linked top-bar view in as the list scrolls down.
 */
package com.ixbevik.spark

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class OverScrollRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : RecyclerView(context, attrs) {

    var topBarBg: View? = null

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)

        // Total offset, not dy, so alpha tracks absolute position: offset 40 gives 0.4, offset 100
        // gives 1.0, offset 0 leaves it transparent.
        val scrollDist = computeVerticalScrollOffset()
        topBarBg?.apply {
            this.alpha = if (scrollDist > 0) {
                scrollDist / 100.0f
            } else {
                0.0f
            }
        }
    }
}
