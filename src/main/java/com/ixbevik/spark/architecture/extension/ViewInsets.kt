package com.ixbevik.spark.architecture.extension

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Keeps [target] clear of the status bar: each time this view receives window insets, the top
 * system-bar inset is added to the target's own top margin.
 */
fun View.applyInsetsTo(target: View) {
    val baseTopMargin = (target.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
    ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
        val top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
        (target.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin = baseTopMargin + top
            target.layoutParams = it
        }
        insets
    }
}
