/*
 * Draws a stroked ring with an optional fill inside it, sized to half the view's smaller side. The
 * ring's outer edge sits on that radius, and the fill is inset by the full stroke width. With
 * smoothDrawing on, each layer is rendered once into a cached bitmap and drawn from it. Changes to
 * the mode, width or colors, and size changes, drop the matching cache so the next onDraw rebuilds
 * it. Otherwise both circles are drawn straight onto the canvas on every frame, centred in the
 * view.
 */
package com.ixbevik.controls

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

class CircleView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Both caches are dropped whenever the mode changes, so switching back to bitmap mode renders
     * fresh bitmaps.
     */
    var smoothDrawing: Boolean = false
        set(value) {
            if (value != field) {
                field = value
                fillBitmap = null
                strokeBitmap = null
            }
        }

    var circleWidth: Float = 20f
        set(value) {
            if (field == value) return
            strokePaint.strokeWidth = value
            if (smoothDrawing) strokeBitmap = null
            field = value
        }

    var circleColor: Int = Color.WHITE
        set(color) {
            if (color != field) {
                field = color
                strokePaint.color = color;
                if (smoothDrawing) strokeBitmap = null
            }
        }

    var circleFillColor: Int = Color.TRANSPARENT
        set(color) {
            if (color != field) {
                field = color
                fillPaint.color = color
                if (smoothDrawing) fillBitmap = null
            }
        }

    private var radius: Float = 0f

    private var strokeBitmap: Bitmap? = null
    private var fillBitmap: Bitmap? = null

    /**
     * These paints are declared before the init block, so the setters that applyAttributes calls
     * find them already built.
     */
    private val strokePaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = circleWidth
        color = circleColor
    }

    private val fillPaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = circleFillColor
    }

    init {
        applyAttributes(attrs)
    }

    private fun applyAttributes(attrs: AttributeSet?, defStyle: Int = 0) {
        if (context == null) {
            throw IllegalArgumentException("Context is null.")
        }
        attrs?.let {
            val typedArray: TypedArray =
                context.obtainStyledAttributes(it, R.styleable.CircleView)
            smoothDrawing = typedArray.getBoolean(R.styleable.CircleView_smoothDrawing, false)
            // When attributes are supplied, the fallbacks are width 50 and red, not the property
            // defaults of 20 and white; with null attrs the property defaults stay.
            circleWidth = typedArray.getDimension(R.styleable.CircleView_circleWidth, 50f)
            circleColor = typedArray.getColor(R.styleable.CircleView_circleColor, Color.RED)
            circleFillColor = typedArray.getColor(R.styleable.CircleView_circleFillColor, Color.TRANSPARENT)
            typedArray.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (smoothDrawing) {
            // A missing bitmap is created here and stored, so later frames reuse it until a setter
            // or size change clears it.
            canvas.drawBitmap(
                fillBitmap ?: createCircleBitmap(radius - circleWidth, fillPaint).also { fillBitmap = it },
                0f,
                0f,
                null
            )

            // The stroke sits at half the width inside the radius, so it is centred on a circle
            // that keeps its outer edge on the radius.
            canvas.drawBitmap(
                strokeBitmap ?: createCircleBitmap(radius - (circleWidth / 2), strokePaint).also { strokeBitmap = it },
                0f,
                0f,
                null
            )
        } else {
            // Example: a 200x100 view gives radius 50. With width 20 the fill radius is 30 and the
            // stroke is centred at 40, so the ring spans 30 to 50.
            canvas.drawCircle(width / 2f, height / 2f, radius - circleWidth, fillPaint)
            canvas.drawCircle(width / 2f, height / 2f, radius - (circleWidth / 2), strokePaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val value = min(w, h) / 2f
        // An unchanged radius returns early and keeps the cached bitmaps.
        if (radius == value) return
        radius = value
        fillBitmap = null
        strokeBitmap = null
    }

    // The bitmap covers the whole view circle; only the drawn radius varies.
    private fun createCircleBitmap(radius: Float, paint: Paint): Bitmap {
        // The bitmap side is twice the view radius truncated to an int, and the bitmap is drawn
        // from the view's top-left corner.
        Bitmap.createBitmap((2 * this.radius).toInt(), (2 * this.radius).toInt(), Bitmap.Config.ARGB_8888).also { bitmap ->
            Canvas(bitmap).apply {
                // Clears the canvas so the area outside the circle stays transparent when the
                // bitmap is drawn over the view.
                drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                drawCircle(bitmap.width / 2f, bitmap.height / 2f, radius, paint)
            }
            return bitmap
        }
    }
}
