package com.ixbevik.spark.architecture.view.fragment.tone

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * No action on fade-in end; the dim colour stays as the animation's last value.
 */
class FadeInEndListener : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // Nothing to do once the fade-in has finished
    }
}
