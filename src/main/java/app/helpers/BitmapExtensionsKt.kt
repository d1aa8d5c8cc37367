/*
 * Bitmap helpers for cropping, JPEG-to-Base64 encoding, downscaling, rotation, EXIF orientation
 * correction, and decoding a content Uri. Each transform returns a new bitmap made by
 * Bitmap.createBitmap or createScaledBitmap. Only cropBitmap can recycle the source, and only when
 * asked to. correctOrientation reads the orientation from the Uri's EXIF data and hands the angle
 * to rotateBitmap, so the receiver should be the bitmap decoded from that same Uri.
 */
package app.helpers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.net.Uri
import android.util.Base64
import androidx.exifinterface.media.ExifInterface
import java.io.ByteArrayOutputStream

/**
 * The rect is clamped into the bitmap: negative origins become 0, and the size is cut so the crop
 * ends at the edge. For example, a 100-wide bitmap with left 80 and width 50 gives a crop width of
 * 100 - 80 = 20. With recyclable set, the source is freed after the copy, so callers must not use
 * it again.
 */
fun Bitmap.cropBitmap(bounds: Rect, recyclable: Boolean = false): Bitmap {
    val left = bounds.left.coerceAtLeast(0)
    val width = bounds.width().coerceAtMost(this.width)
    val top = bounds.top.coerceAtLeast(0)
    val height = bounds.height().coerceAtMost(this.height)
    val croppedBitmap = Bitmap.createBitmap(
        this,
        left,
        top,
        if (left + width > this.width) this.width - left else width,
        if (top + height > this.height) this.height - top else height,
        null,
        true
    )
    if (recyclable && !isRecycled) {
        recycle()
    }
    return croppedBitmap
}

fun Bitmap.toBase64(): String {
    val byteArrayOutputStream = ByteArrayOutputStream()
    compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
    val byteArray = byteArrayOutputStream.toByteArray()
    return Base64.encodeToString(byteArray, Base64.DEFAULT)
}

fun Bitmap.scaleToPixelLimit(pixelLimit: Int = 5000000): Bitmap {
    var height = this.height
    var width = this.width
    // Halves both sides until the pixel count fits. For example, 4000x3000 (12M) becomes 2000x1500
    // (3M), which is under the 5M default. Integer division drops an odd pixel each pass.
    while (height * width > pixelLimit) {
        height /= 2
        width /= 2
    }

    return Bitmap.createScaledBitmap(
        this,
        width,
        height,
        true
    )
}

fun Bitmap.rotateBitmap(degrees: Float): Bitmap {
    val width = this.width
    val height = this.height
    // Because the matrix is passed to createBitmap, the output is sized to the rotated bounds, so
    // 90 and 270 degrees swap width and height.
    val matrix = Matrix().apply { postRotate(degrees) }
    return Bitmap.createBitmap(
        this,
        0,
        0,
        width,
        height,
        matrix,
        true
    )
}

fun Bitmap.correctOrientation(context: Context, uri: Uri): Bitmap? {
    // Determine the orientation
    val inputStream = context.contentResolver.openInputStream(uri) ?: return null
    // The stream is opened only to read EXIF and is closed by use before any rotation. Flip
    // orientations and undefined orientations fall to else and return the same instance.
    val orientation = inputStream.use {
        val exifInterface = ExifInterface(it)
        exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
    }

    // Rotate the bitmap based on orientation
    return when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> rotateBitmap(90f)
        ExifInterface.ORIENTATION_ROTATE_180 -> rotateBitmap(180f)
        ExifInterface.ORIENTATION_ROTATE_270 -> rotateBitmap(270f)
        else -> this
    }
}

/**
 * The stream is closed by use once decoding finishes.
 */
fun Uri.decodeUri(context: Context): Bitmap =
    context.contentResolver.openInputStream(this).use { BitmapFactory.decodeStream(it) }
