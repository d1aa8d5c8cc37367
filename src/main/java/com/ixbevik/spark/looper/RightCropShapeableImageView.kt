package com.ixbevik.spark.looper

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView
import com.google.android.material.imageview.ShapeableImageView

/**
 * Custom ShapeableImageView that crops towards the right when the image is scaled to fill.
 */
class RightCropShapeableImageView(context: Context, attrs: AttributeSet?) : ShapeableImageView(context, attrs) {

    init {
        // imageMatrix is only honoured with the MATRIX scale type. Any other type would ignore the
        // crop.
        scaleType = ImageView.ScaleType.MATRIX
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Width, height and padding are only final after layout, so the matrix is recomputed here.
        applyRightCrop()
    }

    /**
     * Applies a transformation matrix that crops the image towards the right.
     * The matrix translates the image so only the right portion of the source is shown.
     */
    fun applyRightCrop() {
        val matrix = imageMatrix

        val viewWidth = width - paddingLeft - paddingRight
        val viewHeight = height - paddingTop - paddingBottom

        // Without a drawable there is nothing to map, and the current matrix is left as is.
        val drawable = drawable ?: return
        val drawableWidth = drawable.intrinsicWidth
        val drawableHeight = drawable.intrinsicHeight

        // Calculate how the image fills the view (center crop behavior)
        val scaleX = viewWidth.toFloat() / drawableWidth
        val scaleY = viewHeight.toFloat() / drawableHeight

        // Use the larger scale to ensure the image fills the view
        val scale = maxOf(scaleX, scaleY)

        // Calculate the visible source rectangle (right-aligned crop)
        val srcWidth = viewWidth / scale
        val srcHeight = viewHeight / scale
        val srcTop = (drawableHeight - srcHeight) / 2f
        // Example: a 200x100 drawable in a 100x100 view gives scale max(0.5, 1) = 1, srcWidth 100
        // and srcLeft 100. Only the right half is shown.
        val srcLeft = drawableWidth - srcWidth  // Start from the right side

        // Set the matrix to show only the right portion
        val srcRect = RectF(srcLeft, srcTop, drawableWidth.toFloat(), srcTop + srcHeight)
        val dstRect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())

        matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.FILL)
        // Assigning through the setter is what applies the matrix to the view.
        imageMatrix = matrix
    }
}
