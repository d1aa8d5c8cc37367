/*
 * Holds a preset origin's name, parent item and image as observable fields seeded from the
 * constructor, so bound views update when any one is set.
 */
package app.preset.ui

import android.graphics.drawable.Drawable
import androidx.databinding.ObservableField
import com.ixbevik.spark.preset.JamUpPresetItem

class PresetOrigin(
    originName: String,
    originParent: JamUpPresetItem,
    originImage: Drawable,
) {
    val name: ObservableField<String?> = ObservableField(originName)
    val parent: ObservableField<JamUpPresetItem?> = ObservableField(originParent)
    val image: ObservableField<Drawable?> = ObservableField(originImage)
}
