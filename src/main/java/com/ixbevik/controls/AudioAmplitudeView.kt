/*
 * Draws a level meter across the view width, split into blocks one sixteenth of the width wide
 * with 1dp transparent gaps between them. Blocks up to the current level get the active color and
 * the rest get the inactive color. setAmplitude scales a raw value against Short.MAX_VALUE to a
 * block count from 0 to 16 and requests a redraw. The direction attribute is read from XML once,
 * at construction. With 0 the blocks fill from the left edge, and with any other value they fill
 * from the right.
 */
package com.ixbevik.controls

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.ixbevik.spark.utilities.dpToPx

class AudioAmplitudeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint()
    private var amplitude = 0f
    /**
     * Holds 1dp in pixels, computed from the context on first draw.
     */
    private val divider by lazy { dividerWidth(context) }
    private var activeColor = ContextCompat.getColor(context, R.color.amplitude_active)
    private var inactiveColor = ContextCompat.getColor(context, R.color.amplitude_inactive)
    private var direction: Int = 0


    /**
     * The typed array is recycled in finally so it is released even if reading an attribute
     * throws.
     */
    init {
        val attributesSet = context.obtainStyledAttributes(attrs, R.styleable.AudioAmplitudeView)
        try {
            direction = attributesSet.getInt(R.styleable.AudioAmplitudeView_direction, 0)
            activeColor = attributesSet.getColor(R.styleable.AudioAmplitudeView_activeColor, ContextCompat.getColor(context, R.color.amplitude_active))
            inactiveColor = attributesSet.getColor(R.styleable.AudioAmplitudeView_inactiveColor, ContextCompat.getColor(context, R.color.amplitude_inactive))
        } finally {
            attributesSet.recycle()
        }
    }

    fun setAmplitude(fft: Int){
        // Example: 32767 gives 16 and lights all blocks, while 8192 gives just over 4 and lights
        // four.
        amplitude = fft.toFloat() / Short.MAX_VALUE * 16
        invalidate()
    }
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var x = 0f
        val blockWidth = width.toFloat() / 16
        var nb = 0

        if (direction == 0) {
            // Each pass draws a gap and then a block, so because of the gaps the last block can
            // extend past the right edge.
            while (x <= width) {
                nb++
                paint.color = Color.TRANSPARENT
                canvas.drawRect(x, 0F, x + divider, height.toFloat(), paint)
                x += divider

                // nb counts blocks from the starting edge, so block nb is lit while it is within
                // the level.
                paint.color = if (nb <= amplitude.toInt()) activeColor else inactiveColor
                canvas.drawRect(x, 0f, x + blockWidth, height.toFloat(), paint)
                x += blockWidth
            }
        } else {
            // Mirrors the loop above, stepping leftward from the right edge.
            x = width.toFloat()
            while (x >= 0) {
                nb++
                paint.color = Color.TRANSPARENT
                canvas.drawRect(x, 0F, x - divider, height.toFloat(), paint)
                x -= divider

                paint.color = if (nb <= amplitude) activeColor else inactiveColor
                canvas.drawRect(x, 0f, x - blockWidth, height.toFloat(), paint)
                x -= blockWidth
            }
        }
    }

    companion object {
        private fun dividerWidth(context: Context): Float {
            return 1.0f.dpToPx(context)
        }
    }
}
