/*
 * View extensions that start animations: a slide_up resource animation, a fade-in and a slide-out
 * through the view's property animator, and an arrow rotation.
 */
package com.ixbevik.spark.utilities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.ixbevik.spark.R

fun View.playAnimation(context: Context) {
    val slideUp: Animation = AnimationUtils.loadAnimation(context, R.anim.slide_up)
    this.startAnimation(slideUp)
}

/**
 * translationX(0f) undoes a slide-out offset. Clearing the listener stops an earlier
 * slideOutAndHide end callback from setting the view to GONE after it fades back in.
 */
fun View.fadeIn(duration: Long) {
    visibility = View.VISIBLE
    animate()
        .translationX(0f)
        .alpha(1.0f)
        .setDuration(duration)
        .setListener(null)
}

/**
 * Moves the view along X by its height while fading it out, and hides it only once the animation
 * ends.
 */
fun View.slideOutAndHide(duration: Long) {
    animate()
        .translationX(height.toFloat())
        .alpha(0.0f)
        .setDuration(duration)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                visibility = View.GONE
            }
        })
}

/**
 * Returns the expanded flag it was given, rotating the view to 180 degrees when true and back to 0
 * otherwise.
 */
fun View.rotateArrow(expanded: Boolean, duration: Long = 200): Boolean {
    return if (expanded) {
        this.animate().setDuration(duration).rotation(180f)
        true
    } else {
        this.animate().setDuration(duration).rotation(0f)
        false
    }
}
