/*
 * Sets each grid item's offsets from its adapter position. It assumes every item takes one span,
 * so the column is position % spanCount. Edge mode gives the outer columns spacing, the inner gaps
 * innerSpacing, the first row topEdge and every item bottomEdge. The other mode splits spacing
 * between neighbours and adds top spacing only from the second row on.
 */
package com.ixbevik.spark.utilities

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * 通用的 RecyclerView GridLayoutManager 间距装饰器
 *
 * 支持灵活的 padding 配置：
 * - spacing: 基础间距（不含边缘时用于 item 之间；含边缘时用于左右边缘）
 * - includeEdge: 是否包含边缘间距
 * - topEdge: 顶部边缘间距（可独立设置）
 * - bottomEdge: 底部边缘间距（可独立设置）
 * - innerSpacing: 包含边缘时列与列之间的间距（可独立设置）
 *
 * 使用示例：
 * ```
 * recyclerView.addItemDecoration(
 *     GridSpacingDecoration(spanCount = 3, spacing = 16, includeEdge = false)
 * )
 * ```
 */
class GridSpacingDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean,
    private val topEdge: Int = spacing,
    private val bottomEdge: Int = spacing,
    private val innerSpacing: Int = spacing
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view) // position of the item
        var column: Int

        // A view with no adapter position (NO_POSITION, -1) gets zero offsets.
        if (position >= 0) {
            column = position % spanCount // item column

            if (includeEdge) {
                // With spanCount 3, spacing 16 and innerSpacing 12, the columns get left/right
                // offsets of 16/4, 8/8 and 4/16. Each inner gap is then 4+8 = 12.
                outRect.left = if (column == 0) spacing else innerSpacing - column * innerSpacing / spanCount
                outRect.right = if (column + 1 == spanCount) spacing else (column + 1) * innerSpacing / spanCount

                // Only the first row gets topEdge. Every item gets bottomEdge, and that also
                // separates the rows.
                if (position < spanCount) { // top edge
                    outRect.top = topEdge // 使用独立的顶部边缘空间
                }
                outRect.bottom = bottomEdge // 使用独立的底部边缘空间
            } else {
                // With spanCount 3 and spacing 16, the columns get left/right offsets of 0/11, 5/6
                // and 10/0. Each gap is then 11+5 = 6+10 = 16.
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing / spanCount
                if (position >= spanCount) {
                    outRect.top = spacing // item top
                }
            }
        } else {
            outRect.left = 0
            outRect.right = 0
            outRect.top = 0
            outRect.bottom = 0
        }
    }
}
