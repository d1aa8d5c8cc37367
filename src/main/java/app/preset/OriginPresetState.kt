/*
 * Keeps a preset's name, parent and image in observable fields seeded from the constructor, so
 * bound views see later changes.
 */
package app.preset

import android.graphics.drawable.Drawable
import androidx.databinding.ObservableField
import com.ixbevik.spark.preset.PresetItem

class OriginPresetState(originName: String, originParent: PresetItem, originImage: Drawable) {

    val name = ObservableField(originName)

    val parent = ObservableField(originParent)

    val image = ObservableField(originImage)

}
