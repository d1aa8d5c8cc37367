/*
 * Draws a chord diagram as a custom view, with a grid from OutlineDrawable underneath and marks
 * for the chord's first chart on top. onDraw draws the grid into the padded area every frame. It
 * draws the chord marks into a bitmap the size of the canvas and reuses that bitmap until the
 * chord changes or the canvas size differs. Setting chord clears the bitmap and invalidates the
 * view. With no chord, a single glyph is centred in the grid's inner rectangle instead. Every mark
 * is placed from the outline's dot, header or inner rectangles.
 */
package com.ixbevik.spark.aijam

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.Html
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.ixbevik.spark.R
import com.ixbevik.spark.utilities.DimensionUtils

class ChordChartView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    /**
     * Data-class equality decides whether this is a change, so assigning an equal Chord keeps the
     * cached bitmap and skips the redraw.
     */
    var chord: Chord? = null
        set(value) {
            if (field != value) {
                field = value
                cachedBitmap = null
                invalidate()
            }
        }

    private var cachedBitmap: Bitmap? = null

    /**
     * Created on first use with linePx as it is at that moment. Later changes to strokeWidth do
     * not reach the grid, though they still change the chord mark paints.
     */
    private val mGridDrawable: OutlineDrawable by lazy { OutlineDrawable(linePx) }

    var showFingerNumber: Boolean = false

    /**
     * Width in dp; linePx converts it to pixels each time it is read.
     */
    var strokeWidth: Float = 1F

    /**
     * Runs after the property initializers above, so the showFingerNumber value read from XML is
     * not overwritten by its false default.
     */
    init {
        readAttributes(attrs, defStyle = 0)
    }

    /**
     * Only the first chart is drawn, and a chord with no charts draws nothing. Each position
     * string picks a mark: 0 gives an open ring, x gives a cross, and anything else gives a filled
     * dot.
     */
    private fun drawChord(chord: Chord, canvas: Canvas) {
        val grayColor = Color.WHITE

        // Draw dot
        val dotPaint = Paint().also {
            it.style = Paint.Style.FILL
            it.color = grayColor
            it.strokeWidth = linePx * 3
        }

        // Draw 0
        val circlePaint = Paint().also {
            it.style = Paint.Style.STROKE
            it.color = grayColor
            it.strokeWidth = linePx
        }

        // Draw orderRect
        val orderRectPaint = Paint().also {
            it.style = Paint.Style.FILL
            it.color = grayColor
            it.strokeWidth = linePx * 3
        }

        // Draw finger number and fret text
        val orderNoPaint = TextPaint().apply {
            style = Paint.Style.FILL
            color = grayColor
            textSize = DimensionUtils.dpToPx(10f, context)
            textAlign = Paint.Align.CENTER
            typeface = ResourcesCompat.getFont(context, R.font.f)
        }

        with(chord) {
            charts.firstOrNull()?.apply {
                positions.forEachIndexed { index, position ->
                    when (position) {
                        "0" -> {
                            mGridDrawable.outline?.getDotBounds(index, position)?.also {
                                // Shrinks the dot bounds by 20% of their width on every side; a
                                // 20px box becomes 12px, so the ring and cross sit inside the
                                // cell.
                                val liSpace = it.width() * .2f
                                val newRect = RectF(it).apply { inset(liSpace, liSpace) }
                                canvas.drawArc(
                                    newRect,
                                    /* startAngle */ 0F,
                                    /* sweepAngle */ 360F,
                                    /* useCenter */ false,
                                    circlePaint
                                )
                            }
                        }
                        "x" -> {
                            mGridDrawable.outline?.getDotBounds(index, position)?.also {
                                val liSpace = it.width() * .2f
                                val newRect = RectF(it).apply { inset(liSpace, liSpace) }
                                val path = Path().apply {
                                    moveTo(newRect.left, newRect.top)
                                    lineTo(newRect.right, newRect.bottom)
                                    moveTo(newRect.right, newRect.top)
                                    lineTo(newRect.left, newRect.bottom)
                                }
                                canvas.drawPath(path, circlePaint)
                            }
                        }
                        else -> {
                            mGridDrawable.outline?.getDotBounds(index, position)?.also {
                                canvas.drawArc(it, 0F, 360F, false, dotPaint)
                            }
                        }
                    }
                }
                // Draws one rounded bar per finger number, spanning from the first to the last
                // string that finger holds, so a finger on several strings reads as one bar.
                fingerMap.forEach { (key, value) ->
                    mGridDrawable.outline?.getDotBounds(value.first().first, value.first().second)?.also {
                        mGridDrawable.outline?.getDotBounds(value.last().first, value.last().second)?.also { r ->
                            val rect = it.apply { union(r) }
                            // union grows the first dot's rect to cover the last one. Setting the
                            // corner radius to half the height makes the ends semicircles.
                            canvas.drawRoundRect(
                                /* rect = */ rect,
                                /* rx = */ rect.height() / 2,
                                /* ry = */ rect.height() / 2,
                                /* paint = */ orderRectPaint
                            )
                            if (showFingerNumber) {
                                // Text fills 90% of the bar. The offset moves the baseline so the
                                // glyph box is centred: ascent -8 and descent 2 give (2+8)/2-2 =
                                // 3, so the baseline sits 3px below the centre.
                                orderNoPaint.textSize = rect.height() * .9f
                                // Shift the baseline so the text is vertically centred
                                val textOffset = (orderNoPaint.descent() - orderNoPaint.ascent()) / 2 - orderNoPaint.descent()
                                canvas.drawText(key.toString(), rect.centerX(), rect.centerY() + textOffset, orderNoPaint)
                            }
                        }
                    }
                }
                mGridDrawable.outline?.getHeaderRect()?.let {
                    // Fret 0 leaves the header blank; any other fret prints its number.
                    val text = when (fret) {
                        0 -> ""
                        else -> fret.toString()
                    }
                    orderNoPaint.textSize = it.height() * .9f
                    val textOffset = (orderNoPaint.descent() - orderNoPaint.ascent()) / 2 - orderNoPaint.descent()
                    canvas.drawText(text, it.centerX(), it.centerY() + textOffset, orderNoPaint)
                }
            }
        }
    }

    /**
     * Reads showFingerNumber from the styleable set, defaulting to false, and recycles the
     * TypedArray immediately after.
     */
    private fun readAttributes(attrs: AttributeSet, defStyle: Int) = context.obtainStyledAttributes(
        /* set = */ attrs,
        /* attrs = */ R.styleable.d,
        /* defStyleAttr = */ defStyle,
        /* defStyleRes = */ 0
    ).apply {
        showFingerNumber = getBoolean(R.styleable.d_showFingerNumber, false)
        recycle()
    }

    /**
     * Example: strokeWidth 1 on a screen with density 2.0 gives 2px. Dots and bars use three times
     * this.
     */
    private val linePx: Float
        get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, context.resources.displayMetrics)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val pl = paddingLeft
        val pt = paddingTop
        val pr = paddingRight
        val pb = paddingBottom
        // Set our view's bounds to match the padding
        val cw = width - pl - pr
        val ch = height - pt - pb
        // The grid is redrawn directly each frame inside the padding; only the chord marks are
        // cached.
        mGridDrawable.apply {
            setBounds(pl, pt, pl + cw, pt + ch)
            draw(canvas)
        }
        chord?.also { chord ->
            if (cachedBitmap?.width == canvas.width && cachedBitmap?.height == canvas.height) {
                canvas.drawBitmap(cachedBitmap!!, 0F, 0F, null)
            } else {
                Log.i("[Chord]", "no bitmap")
                cachedBitmap = Bitmap.createBitmap(canvas.width, canvas.height, Bitmap.Config.ARGB_8888)
                drawChord(chord, Canvas(cachedBitmap!!))
                canvas.drawBitmap(cachedBitmap!!, 0F, 0F, null)
                Log.i("[Chord]", "no bitmap")
            }
        } ?: run {
            // With no chord, one glyph from the font resource is drawn at the full height of the
            // grid's inner rectangle. It is centred with the same baseline offset used for the
            // chord text.
            val paint = TextPaint().also {
                it.style = Paint.Style.FILL
                it.color = Color.WHITE
                it.textAlign = Paint.Align.CENTER
                it.typeface = ResourcesCompat.getFont(context, R.font.a)
            }
            mGridDrawable.outline?.getInnerRect()?.also {
                paint.textSize = it.height()
                val text = Html.fromHtml("&#119101;", Html.FROM_HTML_MODE_LEGACY).toString()
                val textOffset = (paint.descent() - paint.ascent()) / 2 - paint.descent()
                canvas.drawText(text, it.centerX(), it.centerY() + textOffset, paint)
            }
        }
    }
}
