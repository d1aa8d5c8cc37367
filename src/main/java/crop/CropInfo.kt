package crop

import android.graphics.Rect

/**
 * The part of an image that the user cropped: the image's size in pixels and the crop
 * rectangle in the image's pixels.
 */
data class CropInfo(
    val imageWidth: Int,
    val imageHeight: Int,
    val rect: Rect,
)
