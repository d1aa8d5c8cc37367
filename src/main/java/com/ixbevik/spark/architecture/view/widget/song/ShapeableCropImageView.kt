/*
 * A shapeable image view that crops its drawable like centre-crop, but with a movable anchor. It
 * scales the image until it covers the padded area, then slides the visible window by horizontal
 * and vertical fractions, where 0.5 centres it. init forces the MATRIX scale type, so the matrix
 * recomputed in onSizeChanged and setOffsetPercent is what positions the image.
 */
package com.ixbevik.spark.architecture.view.widget.song

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView
import com.google.android.material.imageview.ShapeableImageView

class ShapeableCropImageView : ShapeableImageView {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
            : super(context, attrs, defStyle)

    private var verticalOffset = 0.5f
    private var horizontalOffset = 0.5f

    companion object {}

    init {
        this.scaleType = ImageView.ScaleType.MATRIX
    }

    private fun updateImageMatrix() {
        val matrix = imageMatrix

        val viewWidth = width - paddingLeft - paddingRight
        val viewHeight = height - paddingTop - paddingBottom
        var drawableWidth = 0
        var drawableHeight = 0
        drawable?.let {
            drawableWidth = it.intrinsicWidth
            drawableHeight = it.intrinsicHeight
        }
        val dx: Float
        val dy: Float
        val scale: Float

        // Compares aspect ratios by cross-multiplying. For example, a 400×200 drawable in a
        // 100×100 view gives 40000 > 20000, so the scale is 100/200 = 0.5 and the height fills the
        // view.
        if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
            scale = viewHeight.toFloat() / drawableHeight.toFloat()
        } else {
            scale = viewWidth.toFloat() / drawableWidth.toFloat()
        }

        // Part of the drawable that fits in the view at this scale
        val visibleWidth = viewWidth.toFloat() / scale
        val visibleHeight = viewHeight.toFloat() / scale
        // Continuing that example, the visible window is 200×200 in drawable pixels, so dx = 0.5 ×
        // (400 − 200) = 100 and dy = 0. An offset of 0 would show the left edge and 1 the right
        // edge.
        dx = horizontalOffset * (drawableWidth.toFloat() - visibleWidth)
        dy = verticalOffset * (drawableHeight.toFloat() - visibleHeight)

        // FILL maps the chosen window of the drawable exactly onto the padded view area, giving
        // the same scale on both axes.
        matrix.setRectToRect(
            RectF(
                dx,
                dy,
                visibleWidth + dx,
                visibleHeight + dy
            ),
            RectF(
                0f,
                0f,
                viewWidth.toFloat(),
                viewHeight.toFloat()
            ),
            Matrix.ScaleToFit.FILL
        )

        imageMatrix = matrix
    }

    fun setOffsetPercent(horizontalOffsetPercent: Float, verticalOffsetPercent: Float) {

        // Offsets are fractions of the spare drawable length, so values outside 0..1 are rejected.
        if (horizontalOffsetPercent < 0 || verticalOffsetPercent < 0 || horizontalOffsetPercent > 1 || verticalOffsetPercent > 1) {
            throw IllegalArgumentException("Offset values must be a float between 0.0 and 1.0")
        }

        horizontalOffset = horizontalOffsetPercent
        verticalOffset = verticalOffsetPercent

        updateImageMatrix()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // The visible window depends on the view size, so it is recomputed whenever the size
        // changes.
        updateImageMatrix()
    }
}
