package ui

import com.ixbevik.controls.MainScrollView

/**
 * The delegate of a CircularSlider: told of each new value, and asked for the scroll view that
 * must stop intercepting touches while the slider is dragged (none by default).
 */
interface UserInfo {
    fun onValueChanged(value: Float)

    fun scrollView(): MainScrollView? = null
}
