/*
 * Turns a preset into a drawable for display, using the preset's rendered icon or the device
 * image.
 */
package app.preset

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import com.ixbevik.spark.R
import com.ixbevik.spark.preset.JamUpPreset

object PresetDrawables {
    fun getPresetDrawable(preset: JamUpPreset?, context: Context): BitmapDrawable {
        // A null preset, or renderIcon returning null, falls back to R.drawable.image_device.
        preset
            ?: return BitmapDrawable(context.resources, BitmapFactory.decodeResource(context.resources, R.drawable.image_device))

        return preset.renderIcon(context)?.let { b ->
            BitmapDrawable(context.resources, b)
        } ?: run {
            BitmapDrawable(context.resources, BitmapFactory.decodeResource(context.resources, R.drawable.image_device))
        }
    }
}
