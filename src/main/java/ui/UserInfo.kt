package ui

import com.ixbevik.controls.MainScrollView

/** The delegate of a CircularSlider: told each new value, and asked for the scroll view to hold still while dragging. */
interface UserInfo {
    fun onValueChanged(value: Float)

    fun scrollView(): MainScrollView? = null
}
