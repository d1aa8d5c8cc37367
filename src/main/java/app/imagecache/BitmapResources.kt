/*
 * Adds a loader on the image bitmap companion that turns a drawable resource into an image bitmap;
 * the cast throws unless the resource is a bitmap drawable.
 */
package app.imagecache

import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import androidx.annotation.DrawableRes
import q0.ImageBitmap
import q0.asImageBitmap

fun ImageBitmap.Companion.loadImageBitmap(resources: Resources, @DrawableRes id: Int): ImageBitmap {
    return (resources.getDrawable(id, null) as BitmapDrawable).bitmap.asImageBitmap()
}
