/*
 * Draws a circular progress ring: a full background circle with a foreground arc on top that
 * starts at twelve o'clock and sweeps clockwise in proportion to progress over maxProgress. During
 * construction, applyAttributes reads stroke widths, colours, progress, cap style and maximum from
 * XML, then builds both Paints. After that, the colour setters rebuild their Paint and redraw.
 * onMeasure forces a square of the smaller available side and insets each ring's bounds by half
 * its stroke width, so the strokes stay inside the view.
 */
package com.ixbevik.spark.architecture.view.widget.song

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.ixbevik.spark.R

class CircleProgressBar(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private var foregroundStrokeWidth = 4f
    private var backgroundStrokeWidth = 1f
    private var progress = 0f
    private var maxProgress: Int = 100
    private var animDuration: Int = 0
    private var roundCap = false

    private val startAngle: Int = -90
    private val foregroundBounds = RectF()
    private val backgroundBounds = RectF()

    /**
     * Assigned in applyAttributes during init, which onDraw depends on; the property initialisers
     * below bypass the setters, so they do not create these.
     */
    private lateinit var foregroundPaint: Paint
    private lateinit var backgroundPaint: Paint

    /**
     * Builds a new Paint from the current foreground width and roundCap. When applyAttributes
     * calls this, roundCap has not been read yet, so the Paint is built again once all attributes
     * are read.
     */
    var foregroundStrokeColor: Int = Color.DKGRAY
        set(value) {
            foregroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = value
                style = Paint.Style.STROKE
                strokeWidth = foregroundStrokeWidth
                strokeCap = if (roundCap) Paint.Cap.ROUND else Paint.Cap.SQUARE
            }
            field = value
            invalidate()
        }

    var backgroundStrokeColor: Int = Color.WHITE
        set(value) {
            backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = value
                style = Paint.Style.STROKE
                strokeWidth = backgroundStrokeWidth
            }
            field = value
            invalidate()
        }

    var displayProgress: Float
        get() = progress
        set(value) {
            // Setting the same value again skips a needless redraw.
            if (progress == value) {
                return
            }

            progress = value
            invalidate()
        }

    init {
        applyAttributes(context, attrs)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.drawOval(backgroundBounds, backgroundPaint)

        // For example, progress 25 of 100 gives 90°, an arc from twelve o'clock to three o'clock.
        val sweepAngle = 360f * progress / maxProgress
        canvas.drawArc(foregroundBounds, startAngle.toFloat(), sweepAngle, false, foregroundPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST, so taking the smaller side
        // keeps the circle round.
        val size = Math.min(
            getDefaultSize(this.suggestedMinimumWidth, widthMeasureSpec),
            getDefaultSize(this.suggestedMinimumHeight, heightMeasureSpec)
        )

        setMeasuredDimension(size, size)

        // A stroke is centred on its path, so each edge is inset by half the stroke width. For
        // example, size 100 with width 4 gives bounds 2..98, and the stroke covers 0..100.
        foregroundBounds.set(
            strokeFactor(foregroundStrokeWidth),
            strokeFactor(foregroundStrokeWidth),
            size - strokeFactor(foregroundStrokeWidth),
            size - strokeFactor(foregroundStrokeWidth)
        )
        backgroundBounds.set(
            strokeFactor(backgroundStrokeWidth),
            strokeFactor(backgroundStrokeWidth),
            size - strokeFactor(backgroundStrokeWidth),
            size - strokeFactor(backgroundStrokeWidth)
        )
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet) {
        val typedArray =
            context.theme.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, 0, 0)

        // Recycling in finally returns the TypedArray even if a read throws.
        try {
            foregroundStrokeWidth =
                typedArray.getDimension(R.styleable.CircleProgressBar_foregroundStrokeWidth, foregroundStrokeWidth)
            backgroundStrokeWidth =
                typedArray.getDimension(R.styleable.CircleProgressBar_backgroundStrokeWidth, backgroundStrokeWidth)
            // Writes the backing field directly, so no invalidate is triggered during
            // construction.
            progress = typedArray.getFloat(R.styleable.CircleProgressBar_displayProgress, progress)
            foregroundStrokeColor =
                typedArray.getInt(R.styleable.CircleProgressBar_foregroundStrokeColor, foregroundStrokeColor)
            backgroundStrokeColor =
                typedArray.getInt(R.styleable.CircleProgressBar_backgroundStrokeColor, backgroundStrokeColor)
            roundCap = typedArray.getBoolean(R.styleable.CircleProgressBar_roundCap, roundCap)
            animDuration = typedArray.getInt(R.styleable.CircleProgressBar_progressAnimationDuration, animDuration)
            maxProgress = typedArray.getInt(R.styleable.CircleProgressBar_maxProgress, maxProgress)

        } finally {
            typedArray.recycle()
        }

        // Built after every attribute is read, so the foreground cap reflects the final roundCap
        // value.
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = backgroundStrokeColor
            style = Paint.Style.STROKE
            strokeWidth = backgroundStrokeWidth
        }
        foregroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = foregroundStrokeColor
            style = Paint.Style.STROKE
            strokeWidth = foregroundStrokeWidth
            strokeCap = if (roundCap) Paint.Cap.ROUND else Paint.Cap.SQUARE
        }
    }

    private fun strokeFactor(value: Float) = value / 2
}
