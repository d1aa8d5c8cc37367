/*
 * When the animation ends, hides the logo, loads the successful state's data into the track pager
 * and fades in the track selection group. All other animation events are ignored.
 */
package com.ixbevik.spark

import android.animation.Animator
import app.ui.binding.SmartJamBinding
import com.ixbevik.spark.architecture.extension.fadeTo
import com.ixbevik.spark.architecture.model.data.State

class TrackSelectionListener(
    private val binding: SmartJamBinding,
    private val state: State,
) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) = Unit

    override fun onAnimationEnd(animator: Animator) {
        binding.logoImage.alpha = 0f
        // The state must be State.Success here; any other state makes this cast throw.
        binding.trackPager.setSelectionInfoList((state as State.Success).data)
        binding.trackSelectionGroup.fadeTo()
    }

    override fun onAnimationCancel(animator: Animator) = Unit

    override fun onAnimationRepeat(animator: Animator) = Unit
}
