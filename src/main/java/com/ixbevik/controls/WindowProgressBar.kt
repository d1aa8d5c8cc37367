/*
 * Draws a horizontal bar with two edge thumbs that bound a window and a thin progress thumb inside
 * it, and lets the user drag each of them. Positions map to fractions in [0, 1] by one rule:
 * fraction f sits at pixel f × (width − 2 × thumb width) + thumb width, which is the start thumb's
 * right edge, the end thumb's left edge and the progress thumb's centre. onSizeChanged creates the
 * thumb and mask rectangles, so it must run before drawing or touch handling. onTouchEvent updates
 * fractions and rectangles, and onDraw paints only from those rectangles. An optional delegate can
 * veto or remap a range, and an optional listener hears changes made by dragging.
 */
package com.ixbevik.controls

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Size
import android.view.MotionEvent
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.ixbevik.spark.utilities.dpToPx

@Suppress("unused")
class WindowProgressBar @JvmOverloads @Throws(Exception::class) constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Slops are kept in pixels; the touchThreshold setter rewrites both together.
     */
    private var startTouchSlop = 20f.dpToPx(context)
    private var endTouchSlop = 20f.dpToPx(context)

    /**
     * Half-width in pixels of the hit zone around the progress thumb's centre; unlike
     * touchThreshold it is not converted from dp.
     */
    var progressThresholdPx = 20f.dpToPx(context)

    /**
     * radius of bar.
     */
    var radius = 6f.dpToPx(context)

    /**
     * White paint for the two lines that join the thumbs along the top and bottom of the window.
     */
    private val borderPaint = Paint()

    /**
     * Also used by updateGapRect to inset the gap, so changing it moves both the stroke and the
     * fill edge.
     */
    var borderWidth = 2f.dpToPx(context)
        set(value) {
            field = value
            borderPaint.strokeWidth = value
        }

    /**
     * Given in dp; the setter converts once and gives the same pixel value to both the start and
     * end slop.
     */
    var touchThreshold = 20f
        set(value) {
            field = value
            startTouchSlop = value.dpToPx(context)
            endTouchSlop = startTouchSlop
        }

    /**
     * Fills the gap between the thumbs; transparent unless the trackColor attribute sets it.
     */
    private val trackPaint = Paint()

    /**
     * Fills everything outside the gap, so the area outside the selected range shows in the
     * progress colour.
     */
    private val progressPaint = Paint()

    /**
     * Color of progress.
     */
    private var progressColor = 0

    /**
     * color of background.
     */
    private var trackColor = 0

    /**
     * indicate dragging to modify progress.
     */
    var draggingProgress = false

    /**
     * indicate dragging to modify start value of range.
     */
    var draggingStart = false

    /**
     * indicate dragging to modify end value of range.
     */
    var draggingEnd = false

    /**
     * start progress value, [0-1]
     */
    var start = 0f

    /**
     * end progress value, [0-1]
     */
    var end = 1f

    /**
     * current progress, [0-1]
     */
    @set:Keep
    var progress = 0f
        set(value) {
            // Equal values return early, so there is no bounds rebuild or redraw.
            if (field == value) return
            field = value
            // Centres the progress thumb on progressPx; before layout the width is 0, so the
            // position is wrong, which is why onSizeChanged rebuilds these bounds on first layout.
            val offset = progressThumbSize.width / 2
            val progressLeftPx = progressPx()
            progressThumbBounds =
                Rect(
                    progressLeftPx - offset,
                    0,
                    progressLeftPx + offset,
                    progressThumbSize.height
                )

            invalidate()
        }

    var progressThumb: Drawable

    var startThumb: Drawable

    var endThumb: Drawable

    /**
     * 12 × 48 dp, shared by the start and end thumbs; its width is also the pixel offset in every
     * fraction mapping.
     */
    val thumbSize: Size

    /**
     * 6 × 50 dp, slightly taller than the range thumbs.
     */
    val progressThumbSize: Size

    /**
     * Created in onSizeChanged; reading any of these lateinit rectangles earlier throws.
     */
    lateinit var startThumbBounds: Rect

    lateinit var endThumbBounds: Rect

    lateinit var progressThumbBounds: Rect

    /**
     * Set once, to the whole view at its first size, and not updated on later resizes.
     */
    private lateinit var maskRect: RectF

    /**
     * Rebuilt from the thumb bounds at the start of each draw.
     */
    private var gapRect: Rect

    /**
     * Example: width 400 px with 30 px thumbs gives a region of 340; progress 0.5 gives 170 + 30 =
     * 200.
     */
    private fun progressPx(): Int = (progress * getRegionLength()).toInt() + thumbSize.width

    /**
     * region between two thumb
     */
    private fun getRegionLength() = width - thumbSize.width - thumbSize.width

    /**
     * Inclusive range of touch x that drags accept; with the example above it is 30..370, which
     * maps to fractions 0..1, so drags cannot leave [0, 1].
     */
    private fun getTotalRange() =
        thumbSize.width.toFloat()..(width - thumbSize.width).toFloat()

    /**
     * The border lines are centred on the thumbs' top and bottom edges, so insetting by half the
     * stroke makes the track fill stop at the stroke's inner edge.
     */
    private fun updateGapRect() {
        // gapRect = [startThumbBounds.right, endThumbBounds.left]

        // inset top and bottom by half the border width
        gapRect = Rect(
            startThumbBounds.right,
            startThumbBounds.top + (borderWidth / 2).toInt(),
            endThumbBounds.left,
            endThumbBounds.bottom - (borderWidth / 2).toInt()
        )
    }

    /**
     * Start and end fractions are never read here; only the stored rectangles decide what is
     * drawn.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        updateGapRect()

        startThumb.bounds = startThumbBounds
        endThumb.bounds = endThumbBounds
        progressThumb.bounds = progressThumbBounds

        // The save is undone at the restore below, so the clip affects only the track and mask.
        canvas.save()
        // Rect.isEmpty is true when left >= right, so overlapping thumbs draw neither track nor
        // mask.
        if (!gapRect.isEmpty) {
            canvas.drawRoundRect(
                RectF(gapRect), radius, radius, trackPaint
            )
            // Clipping out the gap leaves the progress colour only outside the window.
            canvas.clipOutRect(gapRect)
            canvas.drawRoundRect(maskRect, radius, radius, progressPaint)
        } else if (startThumbBounds.right == endThumbBounds.left) {
            // special case, draw maskRect
            canvas.drawRoundRect(maskRect, radius, radius, progressPaint)
        }
        canvas.restore()

        // Drawn after restore so the thumbs are not clipped and sit above the mask.
        startThumb.draw(canvas)
        endThumb.draw(canvas)

        // draw top bound
        canvas.drawLine(
            startThumbBounds.right.toFloat(),
            (startThumbBounds.top).toFloat(),
            endThumbBounds.left.toFloat(),
            (startThumbBounds.top).toFloat(),
            borderPaint
        )

        // draw bottom bound
        canvas.drawLine(
            startThumbBounds.right.toFloat(),
            (startThumbBounds.bottom).toFloat(),
            endThumbBounds.left.toFloat(),
            (startThumbBounds.bottom).toFloat(),
            borderPaint
        )

        // Drawn last so the progress thumb stays on top of the thumbs and border lines.
        progressThumb.draw(canvas)
    }

    /**
     * Start and end thumbs begin at the left and right edges whatever start and end hold; later
     * resizes keep the existing rectangles.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (!this::startThumbBounds.isInitialized) {
            startThumbBounds = Rect(0, 0, thumbSize.width, thumbSize.height)
        }
        if (!this::endThumbBounds.isInitialized) {
            endThumbBounds = Rect(width - thumbSize.width, 0, width, thumbSize.height)
        }
        if (!this::maskRect.isInitialized) {
            maskRect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        }
        // oldw == 0 catches the first layout even when the progress setter already built bounds
        // while the width was still 0.
        if (!this::progressThumbBounds.isInitialized || oldw == 0) {
            val offset = progressThumbSize.width / 2
            val progressLeftPx = progressPx()
            progressThumbBounds =
                Rect(
                    progressLeftPx - offset,
                    0,
                    progressLeftPx + offset,
                    progressThumbSize.height
                )
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A disabled view returns false so the event is not consumed.
        if (!isEnabled) return false
        // A null event matches no branch and still returns true.
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Hit zones are horizontal intervals only; the touch's y is ignored.
                val startRegion =
                    (startThumbBounds.exactCenterX() - startTouchSlop)..(startThumbBounds.exactCenterX() + startTouchSlop)
                val endRegion =
                    (endThumbBounds.exactCenterX() - endTouchSlop)..(endThumbBounds.exactCenterX() + endTouchSlop)
                val progressRegion =
                    (progressThumbBounds.exactCenterX() - progressThresholdPx)..(progressThumbBounds.exactCenterX() + progressThresholdPx)

                // Pressed is set even when the touch misses every thumb.
                isPressed = true

                // Order sets priority: where zones overlap, start beats end and end beats
                // progress, and only one drag flag is set per press.
                if (startRegion.contains(event.x)) {
                    draggingStart = true
                    invalidate()
                } else if (endRegion.contains(event.x)) {
                    draggingEnd = true
                    invalidate()
                } else if (progressRegion.contains(event.x)) {
                    draggingProgress = true
                    invalidate()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (draggingProgress && getTotalRange().contains(event.x)) {
                    // Example: x = 200 with the 30/340 sizes gives 0.5, then it is clamped into
                    // [start, end] so progress stays inside the window.
                    var newProgress = ((event.x - thumbSize.width) / getRegionLength())
                    if (newProgress <= start) newProgress = start
                    if (newProgress >= end) newProgress = end
                    // The listener is told only when the value actually changes.
                    if (progress != newProgress) {
                        progress = newProgress
                        listener?.onProgressChanged(progress)
                    }
                }
                if (draggingStart && getTotalRange().contains(event.x)) {
                    // The start thumb's right edge follows x; example: x = 115 gives start 0.25
                    // and bounds 85..115.
                    start = ((event.x - thumbSize.width) / getRegionLength())
                    val startBounds = Rect(
                        event.x.toInt() - thumbSize.width,
                        0,
                        event.x.toInt(),
                        thumbSize.height
                    )
                    // When the thumb would pass the end thumb, the delegate's callback may remap
                    // both values, and it rewrites startBounds in place. The elvis branch runs
                    // when there is no delegate or resolveRange returns null: it butts the start
                    // thumb against the end thumb and sets start to end.
                    if (startBounds.right > endThumbBounds.left) {
                        delegate?.let { rangeDelegate ->
                            rangeDelegate.resolveRange(start, end) { startRemap, endRemap ->
                                if (rangeDelegate.acceptRange(startRemap, endRemap)) {
                                    start = startRemap
                                    end = endRemap
                                    val startThumbLeftPx =
                                        (startRemap * getRegionLength() + thumbSize.width).toInt()
                                    startBounds.set(
                                        startThumbLeftPx - thumbSize.width,
                                        0,
                                        startThumbLeftPx,
                                        thumbSize.height
                                    )
                                }
                            }
                        } ?: startBounds.set(
                            endThumbBounds.left - thumbSize.width,
                            0,
                            endThumbBounds.left,
                            thumbSize.height
                        ).also { start = end }
                    } else {
                        // Without a delegate the test is true but the let does nothing, so the raw
                        // drag stands; a rejecting delegate is asked to resolve, and if the
                        // callback's values are not accepted the raw start is kept.
                        if (delegate?.acceptRange(start, end) != true) {
                            delegate?.let { rangeDelegate ->
                                rangeDelegate.resolveRange(start, end) { startRemap, endRemap ->
                                    if (rangeDelegate.acceptRange(startRemap, endRemap)) {
                                        start = startRemap
                                        end = endRemap
                                        val startThumbLeftPx =
                                            (startRemap * getRegionLength() + thumbSize.width).toInt()
                                        startBounds.set(
                                            startThumbLeftPx - thumbSize.width,
                                            0,
                                            startThumbLeftPx,
                                            thumbSize.height
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // Pushes progress up so it never sits below start.
                    if (start > progress) {
                        progress = start
                        listener?.onProgressChanged(progress)
                    }
                    // startBounds becomes the thumb's bounds, and onRangeChanged fires on every
                    // move inside the total range even when the values did not change.
                    startThumbBounds = startBounds
                    invalidate()
                    listener?.onRangeChanged(start, end)
                }
                if (draggingEnd && getTotalRange().contains(event.x)) {
                    // Mirrors the start drag, but here the end thumb's left edge follows x.
                    end = ((event.x - thumbSize.width) / getRegionLength())
                    val endBounds = Rect(
                        event.x.toInt(),
                        0,
                        event.x.toInt() + thumbSize.width,
                        thumbSize.height
                    )
                    // If there is no delegate or resolveRange returns null, the end thumb is
                    // placed flush after the start thumb and end is set to start.
                    if (endBounds.left < startThumbBounds.right) {
                        delegate?.let { rangeDelegate ->
                            rangeDelegate.resolveRange(start, end) { startRemap, endRemap ->
                                if (rangeDelegate.acceptRange(startRemap, endRemap)) {
                                    start = startRemap
                                    end = endRemap
                                    val endThumbLeftPx =
                                        (endRemap * getRegionLength() + thumbSize.width).toInt()
                                    endBounds.set(
                                        endThumbLeftPx,
                                        0,
                                        thumbSize.width + endThumbLeftPx,
                                        thumbSize.height
                                    )
                                }
                            }
                        } ?: endBounds.set(
                            startThumbBounds.right,
                            0,
                            startThumbBounds.right + thumbSize.width,
                            thumbSize.height
                        ).also { end = start }
                    } else {
                        // Same rule as the start drag: no delegate keeps the raw value, and a
                        // rejecting delegate gets one chance to remap.
                        if (delegate?.acceptRange(start, end) != true) {
                            delegate?.let { rangeDelegate ->
                                rangeDelegate.resolveRange(start, end) { startRemap, endRemap ->
                                    if (rangeDelegate.acceptRange(startRemap, endRemap)) {
                                        start = startRemap
                                        end = endRemap
                                        val endThumbLeftPx =
                                            (endRemap * getRegionLength() + thumbSize.width).toInt()
                                        endBounds.set(
                                            endThumbLeftPx,
                                            0,
                                            thumbSize.width + endThumbLeftPx,
                                            thumbSize.height
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // Pulls progress down so it never exceeds end.
                    if (end < progress) {
                        progress = end
                        listener?.onProgressChanged(progress)
                    }
                    endThumbBounds = endBounds
                    invalidate()
                    listener?.onRangeChanged(start, end)
                }
            }
            // Clears every drag flag, so later moves do nothing until the next press.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isPressed = false
                draggingStart = false
                draggingEnd = false
                draggingProgress = false
                invalidate()
            }
        }
        // Consumes every event while enabled, including presses that miss all thumbs, so the view
        // keeps receiving the gesture.
        return true
    }

    /**
     * acceptRange is checked both before and after a remap; the values used come only from
     * resolveRange's callback, and its return value is only checked for null in the crossing case.
     */
    interface WindowProgressDelegate {
        fun acceptRange(start: Float, end: Float): Boolean

        fun resolveRange(
            start: Float,
            end: Float,
            callback: (start: Float, end: Float) -> Unit
        ): Pair<Float, Float>?
    }

    /**
     * Called only from touch handling; setting progress, start or end from code does not notify.
     */
    interface WindowProgressListener {
        fun onProgressChanged(progress: Float)
        fun onRangeChanged(start: Float, end: Float)
    }

    fun setWindowProgressDelegate(d: WindowProgressDelegate) {
        delegate = d
    }

    private var delegate: WindowProgressDelegate? = null

    fun setWindowProgressListener(l: WindowProgressListener) {
        listener = l
    }

    private var listener: WindowProgressListener? = null

    /**
     * Runs after the property initializers above, so the paints and borderWidth already exist when
     * they are configured here.
     */
    init {
        progressThumb =
            ContextCompat.getDrawable(context, R.drawable.window_progress_thumb)
                ?: throw Exception("No default drawable for progress thumb")
        startThumb =
            ContextCompat.getDrawable(context, R.drawable.window_start_thumb)
                ?: throw Exception("No default drawable for start thumb")
        endThumb =
            ContextCompat.getDrawable(context, R.drawable.window_end_thumb)
                ?: throw Exception("No default drawable for end thumb")
        // Sizes are fixed here and cannot be changed afterwards.
        thumbSize = Size(12f.dpToPx(context).toInt(), 48f.dpToPx(context).toInt())
        progressThumbSize = Size(6f.dpToPx(context).toInt(), 50f.dpToPx(context).toInt())
        // Colours are set once from defaults, then again below from the styled attributes, which
        // take precedence.
        progressColor = ContextCompat.getColor(context, R.color.window_progress)
        trackColor =
            ContextCompat.getColor(context, android.R.color.transparent)
        trackPaint.color = trackColor
        progressPaint.color = progressColor
        borderPaint.color = Color.WHITE
        borderPaint.strokeWidth = borderWidth

        val array = context.obtainStyledAttributes(attrs, R.styleable.WindowProgressBar)
        progressColor = array.getColor(
            R.styleable.WindowProgressBar_progressColor,
            ContextCompat.getColor(context, R.color.window_progress)
        )
        trackColor = array.getColor(
            R.styleable.WindowProgressBar_trackColor,
            ContextCompat.getColor(context, android.R.color.transparent)
        )
        trackPaint.color = trackColor
        progressPaint.color = progressColor
        // Each thumb drawable is replaced only if the attribute supplies one, so the defaults
        // loaded above stay otherwise.
        array.getDrawable(R.styleable.WindowProgressBar_progressThumb)?.let {
            progressThumb = it
        }
        array.getDrawable(R.styleable.WindowProgressBar_startThumb)?.let {
            startThumb = it
        }
        array.getDrawable(R.styleable.WindowProgressBar_endThumb)?.let {
            endThumb = it
        }
        // The TypedArray must be recycled after its last read.
        array.recycle()

        // Starts empty and is replaced on each draw.
        gapRect = Rect()
    }
}
