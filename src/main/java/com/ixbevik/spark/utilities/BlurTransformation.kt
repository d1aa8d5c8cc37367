package com.ixbevik.spark.utilities

import android.graphics.Bitmap

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

/**
 * A simple bitmap blur transformation for Glide that blurs by repeatedly
 * scaling the bitmap down and up again.
 * @param radius  The radius of the blur, between 1 and 25.
 * @param sampling The sampling rate, between 1 and 20.
 */
class BlurTransformation(
    private val radius: Int,
    private val sampling: Int
) : BitmapTransformation() {

    companion object BlurTransformationCompanion {
        private val charset = Charsets.UTF_8
    }

    init {
        // Checked at construction; out-of-range values throw IllegalArgumentException.
        require(radius in 1..25) { "Radius must be between 1 and 25" }
        require(sampling in 1..20) { "Sampling must be between 1 and 20" }
    }

    /**
     * Updates the provided MessageDigest with information about this transformation.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Glide uses this string in cache keys; it must vary with radius and sampling, as equals
        // and hashCode do.
        val id = "SimpleBlurTransformation(radius=$radius,sampling=$sampling)"
        messageDigest.update(id.toByteArray(charset))
    }

    /**
     * Transforms the input bitmap into a blurred version.
     */
    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // Integer division, kept at least 1 because createScaledBitmap rejects zero sizes;
        // 1000x600 with sampling 4 gives 250x150.
        val scaledWidth = (toTransform.width / sampling).coerceAtLeast(1)
        val scaledHeight = (toTransform.height / sampling).coerceAtLeast(1)

        val scaledBitmap = Bitmap.createScaledBitmap(toTransform, scaledWidth, scaledHeight, true)
        var bitmap = scaledBitmap
        // Radius 1–9 gives one pass, 10–14 two, 25 five.
        val iterations = (radius / 5).coerceAtLeast(1)

        repeat(iterations) {
            val tempBitmap = Bitmap.createScaledBitmap(
                bitmap,
                (scaledWidth / 2).coerceAtLeast(1),
                (scaledHeight / 2).coerceAtLeast(1),
                true
            )
            val restoredBitmap = Bitmap.createScaledBitmap(
                tempBitmap,
                scaledWidth,
                scaledHeight,
                true
            )

            // createScaledBitmap can return its source when the size is unchanged, so these
            // identity checks keep a bitmap still in use from being recycled.
            if (tempBitmap != restoredBitmap && tempBitmap != bitmap) {
                tempBitmap.recycle()
            }

            if (bitmap != scaledBitmap && bitmap != restoredBitmap) {
                bitmap.recycle()
            }

            bitmap = restoredBitmap
        }

        // The output keeps the source size; outWidth and outHeight are not used.
        val outBitmap = Bitmap.createScaledBitmap(bitmap, toTransform.width, toTransform.height, true)

        if (bitmap != scaledBitmap && bitmap != outBitmap) {
            bitmap.recycle()
        }

        if (scaledBitmap != outBitmap && scaledBitmap != toTransform) {
            scaledBitmap.recycle()
        }

        return outBitmap
    }

    /**
     * Checks equality between two BlurTransformation instances.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BlurTransformation) return false
        return radius == other.radius && sampling == other.sampling
    }

    /**
     * Generates a hash code for this BlurTransformation instance.
     */
    override fun hashCode(): Int {
        // Prime number to reduce hash collisions.
        val PRIME = 31
        return radius * PRIME + sampling
    }
}
