/*
 * A Glide bitmap transformation that turns the whole source bitmap by a fixed angle and ignores
 * the requested width and height. The angle goes into the disk cache key, so each rotation is
 * cached separately.
 */
package app.ui

import android.graphics.Bitmap
import android.graphics.Matrix
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import java.security.MessageDigest

class RotateTransformation(
    private val rotationDegrees: Float,
) : BitmapTransformation() {

    override fun transform(
        bitmapPool: BitmapPool,
        toTransform: Bitmap,
        width: Int,
        height: Int,
    ): Bitmap {
        val matrix = Matrix().apply {
            postRotate(rotationDegrees)
        }
        // The result is sized to the rotated bounds, with filtering on; for example, 90 degrees
        // turns 200x100 into 100x200.
        return Bitmap.createBitmap(
            toTransform,
            0,
            0,
            toTransform.width,
            toTransform.height,
            matrix,
            true,
        )
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // For example, 90f contributes the bytes of "rotate90.0".
        messageDigest.update(("rotate$rotationDegrees").toByteArray())
    }
}
