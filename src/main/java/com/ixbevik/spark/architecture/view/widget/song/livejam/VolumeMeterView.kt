/*
 * Draws a volume meter as nested rounded bars centred in the view, one bar per VolumeLevel, each
 * wider as the level's value grows. Colours and dimensions start from resources and can be
 * overridden by XML attributes before the paints are set up. onMeasure builds an outer and an
 * inner rectangle for each level. onDraw paints the bars from widest to narrowest. setLevel only
 * changes which fill each bar gets.
 */
package com.ixbevik.spark.architecture.view.widget.song.livejam

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.song.VolumeLevel
import com.ixbevik.spark.utilities.dpToPx

class VolumeMeterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    companion object {
        private fun createSortedLevels(): List<VolumeLevel> {
            // Sorting by value makes layout and drawing independent of the enum's declaration
            // order.
            return VolumeLevel.values().sortedWith(compareBy<VolumeLevel> { it.value })
        }
    }

    /**
     * The drawable width is split into twice this many units, one per level on each side of the
     * centre.
     */
    private val levelCount = 8
    private var unitWidth = 0f
    private var barTop = 0f
    private var barInset = 0f
    private val innerRects = mutableMapOf<VolumeLevel, RectF>()
    private val outerRects = mutableMapOf<VolumeLevel, RectF>()
    private val allLevels by lazy { createSortedLevels() }
    private var inactiveColor = ContextCompat.getColor(context, R.color.volume_meter_inactive)
    private var activeColor = ContextCompat.getColor(context, R.color.volume_meter_active)
    private var borderColor = ContextCompat.getColor(context, R.color.volume_meter_border)
    private var peakColor = ContextCompat.getColor(context, R.color.volume_meter_peak)
    private var strokeWidth = 1f.dpToPx(context)
    /**
     * This value is the height of each bar, not the spacing between bars.
     */
    private var gapSize = 6f.dpToPx(context)
    private var cornerRadius = 3f.dpToPx(context)

    private var level = VolumeLevel.Level1

    private val activePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val inactivePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val peakPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        val attrs = context.obtainStyledAttributes(attrs, R.styleable.VolumeMeterView)
        // Attribute values replace the resource defaults. Because recycle runs in finally, the
        // typed array is released even if a lookup throws.
        try {
            activeColor = attrs.getColor(
                R.styleable.VolumeMeterView_active_color,
                activeColor
            )

            inactiveColor = attrs.getColor(
                R.styleable.VolumeMeterView_inactive_color,
                inactiveColor
            )

            borderColor = attrs.getColor(
                R.styleable.VolumeMeterView_border_color,
                borderColor
            )

            peakColor = attrs.getColor(
                R.styleable.VolumeMeterView_peak_color,
                peakColor
            )

            strokeWidth = attrs.getDimension(R.styleable.VolumeMeterView_border_width, strokeWidth)
            gapSize = attrs.getDimension(R.styleable.VolumeMeterView_gap_size, gapSize)
            cornerRadius = attrs.getDimension(R.styleable.VolumeMeterView_corner_radius, cornerRadius)
        } finally {
            attrs.recycle()
        }

        // This has to run after the attributes are parsed so the paints use the overridden
        // colours.
        initPaints()
    }

    private fun initPaints() {
        activePaint.run {
            color = activeColor
            style = Paint.Style.FILL
        }

        inactivePaint.run {
            color = inactiveColor
            style = Paint.Style.FILL
        }

        borderPaint.run {
            color = borderColor
            style = Paint.Style.FILL
        }

        peakPaint.run {
            color = peakColor
            style = Paint.Style.FILL
        }
    }

    private fun layoutBars() {
        val totalWidth = measuredWidth - paddingStart - paddingEnd
        val totalHeight = measuredHeight - paddingTop - paddingBottom
        // Example: 320px of drawable width gives 20px units, so a level with value 3 reaches 60px
        // to each side of the centre, 120px in all.
        unitWidth = totalWidth / (levelCount * 2f)
        barInset = (unitWidth - strokeWidth)
        // Centres a bar of height gapSize vertically: 40px of content and a 12px bar put barTop
        // 14px below the top padding.
        barTop = paddingTop + (totalHeight - gapSize) / 2f
        val centerX = paddingLeft + totalWidth / 2
        val barBottom = barTop + gapSize

        allLevels.forEach { level ->
            val xPos = level.value * unitWidth
            val nextRight = (centerX + xPos)
            val nextLeft = (centerX - xPos)

            outerRects[level] = RectF(nextLeft, barTop, nextRight, barBottom)
            // The inner rectangle is the outer one shrunk by strokeWidth on every side, so the
            // border fill drawn beneath it shows as a frame.
            innerRects[level] = RectF(
                (nextLeft + strokeWidth),
                (barTop + strokeWidth),
                (nextRight - strokeWidth),
                (barBottom - strokeWidth)
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The widest bar is drawn first so that each narrower bar covers its centre. Each level is
        // therefore seen as the band between its own edge and the next smaller bar.
        allLevels.reversed().forEach { levelValue ->
            val paint = if ((levelValue.value == VolumeLevel.Level8.value) && (level == VolumeLevel.Level8)) {
                peakPaint
            } else if (levelValue.value <= level.value) {
                activePaint
            } else {
                inactivePaint
            }
            // Before the first measure the maps are empty, so nothing is drawn.
            outerRects[levelValue]?.let { outerRect ->
                val innerRect = innerRects[levelValue] ?: return@forEach
                canvas.drawRoundRect(
                    outerRect,
                    cornerRadius,
                    cornerRadius,
                    borderPaint
                )

                canvas.drawRoundRect(
                    innerRect,
                    cornerRadius,
                    cornerRadius,
                    paint
                )
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        layoutBars()
    }

    fun setLevel(level: VolumeLevel) {
        this.level = level
        // Only the paint choice changes, so a redraw is enough and no new layout is needed.
        invalidate()
    }
}
