/*
 * Converts dp to pixels with the display's metrics, offered as a static method for Java, a
 * top-level function and a Float extension.
 */
package com.ixbevik.spark.utilities

import android.content.Context
import android.util.TypedValue

object DimensionUtils {
    /** Converts density-independent pixels to pixels on the context's display. */
    @JvmStatic
    fun dpToPx(dp: Float, context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}

fun dpToPx(dp: Float, context: Context): Float = DimensionUtils.dpToPx(dp, context)

/**
 * The rename is needed because the extension would otherwise compile to the top-level function's
 * JVM signature.
 */
@JvmName("floatDpToPx")
fun Float.dpToPx(context: Context): Float = DimensionUtils.dpToPx(this, context)
