/*
 * Holds an image matrix together with the image and view pixel dimensions.
 */
package com.ixbevik.spark.architecture.view.widget.photo

import android.graphics.Matrix

internal data class ContentMatrix(
    val matrix: Matrix,
    val imageWidth: Int,
    val imageHeight: Int,
    val viewWidth: Int,
    val viewHeight: Int
)
