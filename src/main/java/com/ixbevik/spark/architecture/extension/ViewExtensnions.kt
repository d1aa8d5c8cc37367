/*
 * Extension functions for common view chores: turning clicks into a Flow, enlarging a target's
 * touch area, styling a button in one of two states, and showing or hiding views with an optional
 * 300 ms alpha fade. Showing goes through fadeTo and hiding through the private
 * setVisibilityAnimated, so the alpha of 0 left by an animated hide returns to 1 only when a later
 * show passes through fadeTo.
 */
package com.ixbevik.spark.architecture.extension

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import com.ixbevik.spark.R
import com.ixbevik.spark.utilities.DimensionUtils
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Each collector installs its own click listener, replacing any listener set before, and clears it
 * when collection ends; trySend drops a click instead of suspending when the channel buffer is
 * full.
 */
fun View.clicks(): Flow<Unit> = callbackFlow {
    setOnClickListener {
        trySend(Unit)
    }
    awaitClose {
        setOnClickListener(null)
    }
}

fun View.expandTouchArea(
    target: View,
    touchDelta: Int = DimensionUtils.dpToPx(5f, context).toInt(),
) {
    // Posting defers reading the hit rect to a later turn of the UI message queue, by which time
    // the target has usually been laid out; reading it right away could give an empty rect.
    post { setExpandedTouchDelegate(target, this@expandTouchArea, touchDelta) }
}

private fun setExpandedTouchDelegate(
    expandedArea: View,
    delegateView: View,
    touchDelta: Int,
) {
    // getHitRect gives bounds in the target's parent coordinates, so delegateView should be that
    // parent; a touchDelta of 10 grows a 100×40 target to 120×60, and a view holds one
    // touchDelegate, so a second call replaces the first.
    Rect().also { rect ->
        expandedArea.getHitRect(rect)

        rect.left -= touchDelta
        rect.top -= touchDelta
        rect.right += touchDelta
        rect.bottom += touchDelta

        delegateView.touchDelegate = TouchDelegate(rect, expandedArea)
    }
}

fun View.setGone(animated: Boolean = true) {
    setVisibilityAnimated(View.GONE, animated)
}

fun View.setInvisible(animated: Boolean = true) {
    setVisibilityAnimated(View.INVISIBLE, animated)
}

fun Button.styleButton(
    isNonfill: Boolean,
    context: Context,
) {
    // isNonfill picks both the label and the background together, so the two never mismatch.
    if (isNonfill) {
        setText(R.string.c0)
        background = ContextCompat.getDrawable(context, R.drawable.round_button_nonfill_white30)
    } else {
        setText(R.string.b0)
        background = ContextCompat.getDrawable(context, R.drawable.round_button_red_44)
    }
}

/**
 * When animated, the view becomes VISIBLE as the fade starts, so it fades in from its current
 * alpha, which is 0 after an animated hide; animate() returns the view's single animator, so this
 * setListener replaces any hide listener.
 */
fun View.fadeTo(animated: Boolean = true, alpha: Float = 1f) {
    if (animated) {
        animate()
            .alpha(alpha)
            .setDuration(300L)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    visibility = View.VISIBLE
                }
            })
    } else {
        this.alpha = alpha
        visibility = View.VISIBLE
    }
}

/**
 * Showing always fades to alpha 1, while hiding fades to 0 and then applies GONE.
 */
fun View.setVisibleOrGone(visible: Boolean, animated: Boolean = true) {
    if (visible) {
        fadeTo(animated)
    } else {
        setGone(animated)
    }
}

fun View.setVisibleOrInvisible(visible: Boolean, animated: Boolean = true) {
    if (visible) {
        fadeTo(animated)
    } else {
        setInvisible(animated)
    }
}

/**
 * The target visibility is set only when the fade ends, so the view keeps its layout space and
 * still gets touches for those 300 ms; the immediate path leaves alpha as it was.
 */
private fun View.setVisibilityAnimated(targetVisibility: Int, animated: Boolean) {
    if (animated) {
        animate()
            .alpha(0f)
            .setDuration(300L)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    visibility = targetVisibility
                }
            })
    } else {
        visibility = targetVisibility
    }
}
