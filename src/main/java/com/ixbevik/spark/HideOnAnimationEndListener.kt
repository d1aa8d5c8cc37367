package com.ixbevik.spark

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.FrameLayout

/**
 * Utility class to hide a FrameLayout when its animation ends.
 */
class HideOnAnimationEndListener(private val layout: FrameLayout) : AnimatorListenerAdapter() {
    /**
     * Fires after cancel too, since Android calls onAnimationEnd after onAnimationCancel. GONE
     * also frees the layout's space.
     */
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        layout.visibility = View.GONE
    }
}
