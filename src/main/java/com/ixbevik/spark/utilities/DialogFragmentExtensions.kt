package com.ixbevik.spark.utilities

import androidx.fragment.app.FragmentManager

fun MessageDialogFragment.showIfStateSafe(
    fm: FragmentManager,
    tag: String
): Boolean {
    // Returns false without showing when fm.W0() is true.
    if (fm.W0()) {
        return false
    }
    this.show(fm, tag)
    return true
}
