/*
 * Draws a white chord diagram frame. Geometry is built when the bounds change to a non-empty size,
 * and until then nothing is drawn. Each draw strokes the rounded outline, the horizontal and
 * vertical grid lines and the top border using three paints of differing widths. Alpha and color
 * filter changes reach all three paints.
 */
package com.ixbevik.spark.aijam

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

/**
 * A drawable that renders a chord diagram outline with its grid lines
 */
internal class OutlineDrawable(lineWidth: Float) : Drawable() {
    var outline: ChordDiagramGeometry? = null
        private set

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = lineWidth
    }

    /**
     * Copies the base paint's style, color and anti-aliasing, then widens it eightfold; with
     * lineWidth 2 the top border is 16 pixels wide.
     */
    private val wideStrokePaint = Paint(strokePaint).apply {
        strokeWidth = 8 * lineWidth
    }

    private val thinStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = lineWidth / 2  // Half the outline stroke width
    }

    override fun draw(canvas: Canvas) {
        outline?.let {
            canvas.drawPath(it.getRoundedOutline(), strokePaint)
            canvas.drawPath(it.getHorizontalLines(), thinStrokePaint)
            canvas.drawPath(it.getVerticalLines(), strokePaint)
            canvas.drawPath(it.getTopBorderPath(), wideStrokePaint)
        }
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun onBoundsChange(bounds: Rect) {
        // Empty bounds keep the previous geometry rather than building one of zero size.
        if (!bounds.isEmpty) {
            outline = ChordDiagramGeometry(bounds)
        }
    }

    override fun setAlpha(alpha: Int) {
        strokePaint.alpha = alpha
        wideStrokePaint.alpha = alpha
        // Integer halving keeps the grid lines fainter: alpha 255 gives them 127.
        thinStrokePaint.alpha = alpha / 2  // Maintain the lighter appearance
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        strokePaint.colorFilter = colorFilter
        wideStrokePaint.colorFilter = colorFilter
        thinStrokePaint.colorFilter = colorFilter
    }
}
