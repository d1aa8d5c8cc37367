/*
 * Crop hole shapes: both size the hole from scale and aspectRatio over an overlayColor tint, and
 * RoundRect adds a corner radius and an optional top margin.
 */
package com.ixbevik.spark.architecture.view.widget.photo

sealed class Viewport {
    data class RoundRect(
        val aspectRatio: Float,
        val scale: Float,
        val overlayColor: Int,
        val cornerRadius: Int,
        val marginTop: Int? = null
    ) : Viewport()

    data class Oval(
        val aspectRatio: Float,
        val scale: Float,
        val overlayColor: Int
    ) : Viewport()
}
