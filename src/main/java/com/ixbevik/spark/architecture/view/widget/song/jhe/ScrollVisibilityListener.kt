/*
 * Hides the top fade while the first list item is completely visible and the bottom fade while the
 * last one is, and shows each of them otherwise, on every scroll callback of the list.
 */
package com.ixbevik.spark.architecture.view.widget.song.jhe

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class ScrollVisibilityListener internal constructor(private val owner: JheIapView) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        with(recyclerView.layoutManager as? LinearLayoutManager) {
            // Nothing happens when the list has no LinearLayoutManager or no items, so the fades
            // keep their current state; with 4 items, lastPosition is 3.
            if (this != null && itemCount > 0) {
                val lastPosition = (itemCount - 1)
                val isAtTop = findFirstCompletelyVisibleItemPosition() == 0
                val isAtBottom = findLastCompletelyVisibleItemPosition() == lastPosition
                owner.topFade?.setVisibility(if (isAtTop) View.INVISIBLE else View.VISIBLE)
                owner.bottomFade?.setVisibility(if (isAtBottom) View.INVISIBLE else View.VISIBLE)
            }
        }
    }
}
