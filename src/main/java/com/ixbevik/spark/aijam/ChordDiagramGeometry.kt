/*
 * Computes the pixel geometry of a chord diagram inside fixed bounds: a grid with five equal
 * string gaps and fretCount fret lines, plus rectangles for finger dots and a header label. All
 * values are derived from the constructor arguments. The Path getters for the grid lines and the
 * RectF getters share gridRect, stringSpacing and fretSpacing.
 */
package com.ixbevik.spark.aijam

import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.SizeF

class ChordDiagramGeometry(
    private val bounds: Rect,
    private val fretCount: Int = 5,
    private val outPaddingInPx: Padding = PaddingFactory.createPadding(0f, 5f)
) {
    /**
     * Lazy because computeDotSize reads stringSpacing and fretSpacing, which are initialised
     * further down. The dot is a square whose side is the smaller of the two spacings.
     */
    private val dotSize: SizeF by lazy { computeDotSize(this) }
    private val horizontalMargin = (bounds.width() - outPaddingInPx.offsetX * 2) * (0.5f / 7f)
    private val verticalMargin = (bounds.height() - outPaddingInPx.offsetY * 2) * (0.5f / fretCount)
    private val gridRect = RectF(bounds).apply {
        // Width shrinks by 2*(offsetX + 2*horizontalMargin) and height by 2*(offsetY +
        // verticalMargin). The offset then shifts the grid right and down by one margin, which
        // leaves a wider gap on the left and top than on the right and bottom.
        inset(outPaddingInPx.offsetX + 2 * horizontalMargin, outPaddingInPx.offsetY + verticalMargin)
        offset(horizontalMargin, verticalMargin)
    }

    private var cornerRadius: Float = 0f // do not round corners

    private val stringSpacing = gridRect.width() / 5
    private val fretSpacing = gridRect.height() / (fretCount - 1)

    fun getDotBounds(index: Int, position: String): RectF {
        val w = dotSize.width * 0.9f
        val h = dotSize.height * 0.9f
        return gridRect.run {
            val l = left + index * stringSpacing - w / 2f
            // Centres the dot on the string index and halfway between fret lines position-1 and
            // position. For example, with fretSpacing 20, h 18 and position "2", t = top + 40 - 19
            // = top + 21, so the dot spans top+21 to top+39 around top+30. Positions "x" and "0"
            // centre it half a row above the grid.
            val t = top + fretOffset(position) - (fretSpacing + h) / 2f
            RectF(l, t, l + w, t + h)
        }
    }

    fun getHeaderRect(): RectF = dotSize.let { sz ->
        val h = sz.height * 0.9f
        gridRect.run {
            // Centred on the first row (top + fretSpacing/2) and spanning from the left edge of
            // the bounds to half a dot short of the grid.
            val t = top + 1f * fretSpacing - (fretSpacing + h) / 2f
            RectF(0f, t, left - dotSize.width / 2, t + h)
        }
    }

    fun getRoundedOutline(): Path = Path().apply { buildRoundedPath() }

    fun getHorizontalLines(): Path = Path().apply { buildHorizontalLines() }

    fun getTopBorderPath(): Path = Path().apply { buildTopBorderPath() }

    fun getVerticalLines(): Path = Path().apply { buildVerticalLines() }

    fun getInnerRect(): RectF = RectF(gridRect).apply {
        val innerPadding = 0.10f
        inset(width() * innerPadding, height() * innerPadding)
    }

    private fun Path.buildRoundedPath() {
        fillType = Path.FillType.EVEN_ODD
        // Radii come in corner pairs ordered top-left, top-right, bottom-right, bottom-left, so
        // only the bottom corners can round.
        addRoundRect(
            gridRect,
            floatArrayOf(
                0f, 0f, 0f, 0f,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius
            ),
            Path.Direction.CCW
        )
    }

    // Inner fret lines only; the top and bottom edges are left out
    private fun Path.buildHorizontalLines() {
        fillType = Path.FillType.EVEN_ODD
        var offset = gridRect.top + fretSpacing
        repeat(fretCount - 2) {
            moveTo(gridRect.left, offset)
            lineTo(gridRect.right, offset)
            offset += fretSpacing
        }
    }

    private fun Path.buildTopBorderPath() {
        fillType = Path.FillType.EVEN_ODD
        moveTo(gridRect.left, gridRect.top - 1f)
        lineTo(gridRect.right, gridRect.top - 1f)
    }

    // Inner string lines only; the left and right edges are left out
    private fun Path.buildVerticalLines() {
        fillType = Path.FillType.EVEN_ODD
        var offset = gridRect.left + stringSpacing
        repeat(5 - 1) {
            moveTo(offset, gridRect.top)
            lineTo(offset, gridRect.bottom)
            offset += stringSpacing
        }
    }

    /**
     * Any position other than "x" and "0" must parse as a number, or toFloat throws
     * NumberFormatException.
     */
    private fun fretOffset(position: String): Float =
        if (position == "x" || position == "0") 0f else position.toFloat() * fretSpacing

    companion object {
        private fun computeDotSize(geometry: ChordDiagramGeometry) = geometry.run {
            minOf(stringSpacing, fretSpacing).let { size -> SizeF(size, size) }
        }
    }
}
