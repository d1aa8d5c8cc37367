package com.ixbevik.spark.utilities

import androidx.fragment.app.FragmentManager

fun MessageDialogFragment.showIfStateSafe(
    fm: FragmentManager,
    tag: String
): Boolean {
    // Returns false without showing when fm.isStateSaved is true.
    if (fm.isStateSaved) {
        return false
    }
    this.show(fm, tag)
    return true
}
