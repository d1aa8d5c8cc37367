package app.ui

import android.view.animation.Animation

/** An animation listener whose callbacks do nothing, so a caller overrides only those it needs. */
open class SimpleAnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}
}
