package com.ixbevik.spark.utilities

import android.graphics.drawable.Drawable
import androidx.databinding.ObservableField
import com.ixbevik.spark.preset.PresetItem

// Observable name, parent and image of an origin.
class OriginInfo(name: String, parentPreset: PresetItem, image: Drawable) {
    /**
     * Each field starts at the constructor value and can be observed through data binding.
     */
    val name = ObservableField<String>(name)
    val parent = ObservableField(parentPreset)
    val image = ObservableField(image)
}
