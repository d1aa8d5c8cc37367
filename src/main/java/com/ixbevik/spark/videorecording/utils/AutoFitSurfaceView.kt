/*
 * A SurfaceView that, once given a buffer size, measures itself to keep that size's aspect ratio.
 * setSize fixes the surface buffer, stores width over height and requests a new layout. The next
 * onMeasure then scales to that ratio. Until setSize is called, the view fills whatever space the
 * parent offers.
 */
package com.ixbevik.spark.videorecording.utils

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceView
import android.view.View
import kotlin.math.roundToInt

class AutoFitSurfaceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SurfaceView(context, attrs, defStyle) {
    /**
     * Width divided by height from setSize. 0 marks that no size has been set yet, and onMeasure
     * checks for it.
     */
    private var aspectRatio = 0f

    fun setSize(width: Int, height: Int) {
        // Zero is rejected as well, so the stored ratio can never be zero or infinite or collide
        // with the unset marker.
        if (width <= 0 || height <= 0) {
            throw IllegalArgumentException("Size cannot be negative")
        }

        aspectRatio = width.toFloat() / height
        holder.setFixedSize(width, height)
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)

        if (aspectRatio == 0f) {
            // Size not set yet: fill the available space
            setMeasuredDimension(width, height)
            return
        }

        // Bounds that are not wider than tall use the inverted ratio
        val newAspectRatio: Float
        // The ratio is flipped for portrait bounds. For example, setSize(1920, 1080) stores 1.778,
        // and in 1080x1920 bounds it becomes 0.5625.
        newAspectRatio = if (width > height) {
            aspectRatio
        } else {
            1 / aspectRatio
        }

        val finalWidth: Int
        val finalHeight: Int
        // Picks the larger of the two fits, so the result covers the bounds and may exceed one
        // side. For 1080x2000 bounds at 0.5625, 1080 < 1125, so the result is 1125x2000.
        if (width < height * newAspectRatio) {
            finalHeight = height
            finalWidth = (height * newAspectRatio).roundToInt()
        } else {
            finalWidth = width
            finalHeight = (width / newAspectRatio).roundToInt()
        }

        Log.d(TAG, "Measured dimensions set: $finalWidth x $finalHeight")
        setMeasuredDimension(finalWidth, finalHeight)
    }

    companion object {
        private val TAG =
            AutoFitSurfaceView::class.java.simpleName
    }
}
