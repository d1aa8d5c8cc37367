package com.ixbevik.spark.utilities

import android.graphics.drawable.Drawable
import androidx.databinding.ObservableField
import com.ixbevik.spark.preset.PresetItem

// Observable name, parent and image of an origin.
class OriginInfo(originName: String, originParent: PresetItem, originImage: Drawable) {
    /**
     * Each field starts at the constructor value and can be observed through data binding.
     */
    val name = ObservableField<String>(originName)
    val parent = ObservableField(originParent)
    val image = ObservableField(originImage)
}
