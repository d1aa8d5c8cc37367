/*
 * Shows an image under a tinted overlay with a clear round-rect or oval hole, lets the user pan
 * and pinch-zoom the image behind it, and maps the hole back to image coordinates.
 * setImageDrawable fits a ContentMatrix through PhotoFit and keeps it as the untouched original.
 * Each layout places cropRect from the viewport, then resets contentMatrix to a fresh copy of that
 * original. Gestures edit contentMatrix.matrix in place, only when the hole stays fully covered,
 * and onTouchEvent pushes the result to imageMatrix; cropInfo reads the same matrix.
 */
package com.ixbevik.spark.architecture.view.widget.photo

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.GestureDetectorCompat

import crop.CropInfo
import com.ixbevik.spark.utilities.dpToPx
import kotlin.math.roundToInt

/**
 * Crop image from the extent of mask to the rectangle area that show mask's hole.
 */

@Suppress("TooManyFunctions")
class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Fitted matrix from the last setImageDrawable; gestures never modify it, since
     * updateContentMatrix edits only a copy of its Matrix.
     */
    private var originalContentMatrix: ContentMatrix? = null

    /**
     * Working copy that pans and zooms act on; null when there is no drawable or fitted matrix,
     * which disables touch handling and cropInfo.
     */
    private var contentMatrix: ContentMatrix? = null

    /**
     * Reused buffers, so each gesture event can read matrix values and try a candidate matrix
     * without allocating.
     */
    private val matrixValues = FloatArray(9) { 0.0f }

    private val tempMatrix = Matrix()

    /**
     * Hole rectangle in view coordinates, rebuilt by layoutCropRect and shared by drawing, bounds
     * checks and cropInfo.
     */
    private val cropRect = RectF()

    /**
     * CLEAR erases whatever it covers; drawn inside the saved layer, it cuts the hole out of the
     * overlay colour only.
     */
    private val clearPaint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        isAntiAlias = true
    }

    private val gestureDetector = GestureDetectorCompat(
        context, createGestureListener()
    )

    private val scaleDetector = ScaleGestureDetector(
        context, createScaleListener()
    )

    /**
     * Checked against the horizontal scale of the whole matrix, not against the per-event factor.
     */
    private val maxScale = 10.0f

    /**
     * Assigning this does not trigger a relayout; the hole follows it on the next layoutCropRect
     * call.
     */
    var viewport: Viewport = createDefaultViewport()

    /**
     * False while the base constructor runs, before the fields above are initialised.
     */
    private var isSetUp = false

    /**
     * Full-width square hole: scale 1 and aspect ratio 1 leave cropRect as wide and as tall as the
     * available width, with no corner radius.
     */
    private fun createDefaultViewport(): Viewport.RoundRect {
        return Viewport.RoundRect(1f, 1f, 0, 0)
    }

    init {
        // Calls the base setter directly because the override below throws; gestures rely on the
        // matrix scale type.
        super.setScaleType(ImageView.ScaleType.MATRIX)
        isSetUp = true
        // A drawable set by the base constructor (e.g. from layout attributes) is fitted here.
        drawable?.let { setImageDrawable(it) }
    }

    override fun setScaleType(scaleType: ImageView.ScaleType) {
        throw UnsupportedOperationException("Only ScaleType.MATRIX type support.")
    }

    // region Event

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawOverlay(canvas)
    }

    /**
     * Every layout rebuilds the hole and resets the content to the fitted original, so earlier
     * pans and zooms are discarded.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        layoutCropRect()
        updateContentMatrix()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Events are still consumed when there is no content.
        if (contentMatrix == null) return true
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // The detectors change contentMatrix.matrix in place; assigning it again hands the new
        // values to the view so it applies and draws them.
        imageMatrix = contentMatrix!!.matrix
        return true
    }

    // endregion

    // region Initializations

    private fun createGestureListener() =
        object : GestureDetector.SimpleOnGestureListener() {
            // Returning true on down is what lets GestureDetector go on to report scrolls for this
            // gesture.
            override fun onDown(e: MotionEvent) = true

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                // The distances are the old position minus the new one, so translateContent
                // negates them to move the image with the finger.
                translateContent(distanceX, distanceY)
                return true
            }
        }

    private fun createScaleListener() =
        object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                return true
            }

            override fun onScale(detector: ScaleGestureDetector): Boolean {
                val sf = detector.scaleFactor
                val fx = detector.focusX
                val fy = detector.focusY
                scaleContent(sf, fx, fy)
                return true
            }
        }

    // endregion

    // region Measure

    private fun layoutCropRect() {
        // Only the width sets the base side; the height is used just to centre the hole
        // vertically.
        val availableW = width - paddingLeft - paddingRight
        val availableH = height - paddingTop - paddingBottom

        val length = availableW.toFloat()

        val cropRect = cropRect
        cropRect.set(0f, 0f, length, length)

        val matrix = Matrix()
        // Both shapes scale the square the same way: the width by scale and the height by scale
        // times aspectRatio. For example, a 1080 px wide view with scale 0.8 and aspectRatio 1
        // gives an 864 x 864 rect.
        when (val viewport = viewport) {
            is Viewport.RoundRect -> {
                matrix.setScale(viewport.scale, viewport.scale * viewport.aspectRatio)
            }
            is Viewport.Oval -> {
                matrix.setScale(viewport.scale, viewport.scale * viewport.aspectRatio)
            }
        }
        matrix.mapRect(cropRect)

        // With marginTop set, the hole is centred horizontally and placed marginTop dp from the
        // top; otherwise it is centred both ways, e.g. (1080-864)/2 = 108 and, for a 1920 px
        // height, (1920-864)/2 = 528.
        val offset = ((viewport as? Viewport.RoundRect)?.marginTop)?.let {
            val offsetX = (length - cropRect.width()) * 0.5f
            val offsetY = dpToPx(it.toFloat(), context)
            offsetX to offsetY
        } ?: run {
            val offsetX = (length - cropRect.width()) * 0.5f
            val offsetY = (availableH - cropRect.height()) * 0.5f
            offsetX to offsetY
        }
        // setTranslate replaces the earlier scale, so this second mapping only shifts the already
        // scaled rect.
        matrix.setTranslate(offset.first, offset.second)
        matrix.mapRect(cropRect)
    }

    // endregion

    // region Drawing

    private fun drawOverlay(canvas: Canvas) {
        // The offscreen layer lets the CLEAR paint remove only overlay pixels; without it, the
        // hole would also erase the image drawn by super.onDraw.
        val layer = canvas.saveLayer(
            0f,
            0f,
            canvas.width.toFloat(),
            canvas.height.toFloat(),
            null,
            Canvas.ALL_SAVE_FLAG
        )
        val cropRect = cropRect

        try {
            when (val viewport = viewport) {
                is Viewport.RoundRect -> {
                    val cornerRadius = dpToPx(viewport.cornerRadius.toFloat(), context)
                    canvas.drawColor(viewport.overlayColor)
                    canvas.drawRoundRect(
                        cropRect, cornerRadius, cornerRadius, clearPaint
                    )
                }
                is Viewport.Oval -> {
                    canvas.drawColor(viewport.overlayColor)
                    canvas.drawOval(cropRect, clearPaint)
                }
            }
        } finally {
            // Runs even if drawing throws, so the canvas save stack stays balanced.
            canvas.restoreToCount(layer)
        }
    }

    // endregion

    // region Judge offset

    private fun isWithinBounds(matrix: Matrix): Boolean {
        // Returns true only when the matrix-mapped drawable bounds cover the whole hole; with no
        // drawable, every move is refused.
        val drawable = drawable ?: return false

        val imageRect = drawable.bounds
        val cropRect = cropRect

        // Both regions are clipped to the hole's rounded-out pixel bounds, so only the area inside
        // the hole counts.
        val clip = Region(
            Rect().also {
                cropRect.roundOut(it)
            }
        )
        val holeRegion = Region().also {
            Path().apply {
                addRect(RectF(cropRect), Path.Direction.CW)
            }.also { path ->
                it.setPath(path, clip)
            }
        }
        val drawableRegion = Region().also {
            val path = Path().apply {
                addRect(RectF(imageRect), Path.Direction.CW)
            }
            path.transform(matrix)
            it.setPath(path, clip)
        }
        // Intersecting keeps the drawable's part of the hole, and XOR with the hole then leaves
        // exactly the uncovered part; an empty result means the hole is fully covered.
        drawableRegion.op(holeRegion, Region.Op.INTERSECT)
        drawableRegion.op(holeRegion, Region.Op.XOR)
        return drawableRegion.isEmpty
    }

    // endregion

    private fun translateContent(dx: Float, dy: Float) {
        val content = contentMatrix ?: return
        val matrix = content.matrix

        // Each axis is tried separately on the scratch matrix, so a drag along an edge still
        // slides along it when the other axis would uncover the hole.
        tempMatrix.set(matrix)
        tempMatrix.postTranslate(-dx, 0f)
        if (isWithinBounds(tempMatrix)) {
            matrix.postTranslate(-dx, 0f)
        }
        tempMatrix.set(matrix)
        tempMatrix.postTranslate(0f, -dy)
        if (isWithinBounds(tempMatrix)) {
            matrix.postTranslate(0f, -dy)
        }
    }

    private fun scaleContent(scale: Float, focusX: Float, focusY: Float) {
        val content = contentMatrix ?: return
        val matrix = content.matrix

        tempMatrix.set(matrix)
        tempMatrix.postScale(scale, scale, focusX, focusY)
        // Zooming in stops once the resulting horizontal scale would pass maxScale, and zooming
        // out stops where the image would no longer cover the hole.
        tempMatrix.getValues(matrixValues)
        val belowMaxScale = matrixValues[Matrix.MSCALE_X] <= maxScale
        if (!belowMaxScale) {
            return
        }
        if (isWithinBounds(tempMatrix)) {
            matrix.postScale(scale, scale, focusX, focusY)
        }
    }

    // region Content matrix

    private fun updateContentMatrix() {
        // Without a drawable or a fitted matrix both the view matrix and contentMatrix are cleared.
        if (drawable != null && this.originalContentMatrix != null) {
            val original = this.originalContentMatrix!!
            // Copies the Matrix itself because the data class copy shares it, so gestures never
            // touch the original.
            val new = original.copy(matrix = Matrix(original.matrix))
            this.contentMatrix = new
            imageMatrix = new.matrix
        } else {
            this.contentMatrix = null
            imageMatrix = null
        }
    }

    private fun setContentMatrixInternal(new: ContentMatrix?) {
        // Shallow copy: the Matrix object stays shared, and only the separate copy made in
        // updateContentMatrix is ever edited.
        this.originalContentMatrix = new?.copy()
    }

    // endregion

    val cropInfo: CropInfo?
        get() {
            // Maps the hole back into image pixels using translate entries 2 and 5, and entry 0 as
            // the scale for both axes. For example, a translate of (-100, 50), a scale of 2 and a
            // hole at (108, 528) that is 864 px wide give left 208/2 = 104, top 478/2 = 239 and a
            // size of 432.
            val content = contentMatrix ?: return null
            val v = FloatArray(9) {
                0f
            }
            val matrix = content.matrix
            matrix.getValues(v)
            val left = cropRect.left - v[2]
            val top = cropRect.top - v[5]
            val scale = v[0]
            val cropLeft = left.div(scale).roundToInt()
            val cropTop = top.div(scale).roundToInt()
            val cropW = (cropRect.width().div(scale)).roundToInt()
            val cropH = (cropRect.height().div(scale)).roundToInt()
            val cropRect = Rect(cropLeft, cropTop, cropLeft + cropW, cropTop + cropH)
            return CropInfo(
                content.imageWidth,
                content.imageHeight,
                cropRect
            )
        }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        if (!isSetUp) return
        // Fits to the view's current width and height; a null drawable leaves no original, so
        // updateContentMatrix clears the content.
        val matrix = drawable?.let { PhotoFit.fit(it, width, height) }
        setContentMatrixInternal(matrix)
        layoutCropRect()
        updateContentMatrix()
    }
}
