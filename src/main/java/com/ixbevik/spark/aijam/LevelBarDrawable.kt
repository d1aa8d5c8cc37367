/*
 * Draws a horizontal level meter centred vertically in its bounds: a rounded track with a filled
 * segment that grows left or right from the centre, depending on whether the Drawable level is
 * below or above 5000. onBoundsChange caches the bar rectangle, and setBarHeight reruns it, so
 * draw only reads cached geometry.
 */
package com.ixbevik.spark.aijam

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.Log

class LevelBarDrawable : Drawable() {
    private var baseColor = 0
    /**
     * Colour 0 is fully transparent ARGB, so the background fill leaves the bounds visually
     * unchanged.
     */
    private val basePaint = Paint().apply { color = baseColor }

    private var trackColor = Color.GRAY
    private val trackPaint = Paint().apply { color = trackColor }

    private var levelColor = Color.RED
    private val levelPaint = Paint().apply { color = levelColor }


    // Height of the empty track, centered vertically inside bounds
    private var barHeight: Float  = 12.0f   // px

    // Level at the center of the bar [0 .. 10000]
    private var threshold : Int = 5000

    // cached geometry
    private val barRect = RectF()
    private var cornerRadius = barHeight / 2f

    override fun draw(canvas: Canvas) {

        Log.i("[Transpose]", "level: $level")
        // 1. Fill the complete bounds with base color (optional background)
        canvas.drawRect(bounds, basePaint)

        // 2. Draw full track (always visible)
        canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, trackPaint)

        // 3. Draw filled level portion
        if (level < threshold) {
            // Below the threshold the fill runs from the level's position to the centre. For
            // example, width 200 and level 2500 give fillWidth 50, so the segment runs from
            // left+50 to left+100.
            val fillWidth = barRect.width() * (level / 10000f)
            val fillRect = RectF(
                barRect.left + fillWidth, barRect.top,
                barRect.centerX(), barRect.bottom
            )
            canvas.drawRoundRect(fillRect, cornerRadius, cornerRadius, levelPaint)
        } else if (level > threshold) {
            // Above the threshold the fill runs from the centre to the level's position, so level
            // 7500 on width 200 spans left+100 to left+150. A level of exactly 5000 draws no fill.
            val fillWidth = barRect.width() * (level / 10000f)
            val fillRect = RectF(
                barRect.centerX(), barRect.top,
                barRect.left + fillWidth, barRect.bottom
            )
            canvas.drawRoundRect(fillRect, cornerRadius, cornerRadius, levelPaint)
        }
    }

    fun setTrackColor(color: Int) {
        if (color != trackColor) {
            trackColor = color
            trackPaint.color = color
            invalidateSelf()    // triggers redraw
        }
    }

    fun setBarHeight(height: Float) {
        if (height == barHeight) return
        barHeight = height
        cornerRadius = height / 2f
        onBoundsChange(bounds)
        invalidateSelf()
    }

    override fun setAlpha(alpha: Int) {}
    override fun setColorFilter(colorFilter: ColorFilter?) {}
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun onBoundsChange(bounds: Rect) {
        barRect.set(
            bounds.left.toFloat(),
            bounds.exactCenterY(),
            bounds.right.toFloat(),
            bounds.exactCenterY()
        )
        // The negative inset grows the zero-height line at the centre to barHeight, half above and
        // half below.
        barRect.inset(0f, -barHeight / 2f)  // vertical inset
        super.onBoundsChange(bounds)
    }
}
