/*
 * Snaps the fragment's BPM down to the next multiple of bpmStep while a decrement control is held,
 * floors it at 40, then shows it in the text field and applies it through setBpm.
 */
package com.ixbevik.spark.architecture.view.fragment.tone

import app.analytics.AnalyticsEvents
import com.ixbevik.controls.StepOperator
import com.ixbevik.spark.utilities.AnalyticsDispatcher as Analytics
import databinding.PresetBpmBinding
import kotlin.math.max
import utils.ViewUtils

class DecrementHoldListener(private val binding: PresetBpmBinding, private val fragment: PresetBpmFragment) :
    StepOperator.ConstantSpeedChangeListener {
    override fun onConstantSpeedChange() {
        binding.bpmEdittext.clearFocus()
        fragment.activity?.let { ViewUtils.hideKeyboard(it, binding.bpmEdittext) }
        // Off-grid values drop only by their remainder (123 with step 5 becomes 120), and aligned
        // ones drop a full step (120 to 115).
        fragment.currentBpm -= if (fragment.currentBpm % fragment.bpmStep != 0)
            (fragment.currentBpm % fragment.bpmStep)
        else
            fragment.bpmStep
        fragment.currentBpm = max(40, fragment.currentBpm)
        binding.bpmEdittext.setText(fragment.currentBpm.toString())
        fragment.setBpm(fragment.currentBpm)

        // to Analytics
        Analytics.logAnalyticEvent(AnalyticsEvents.factory.tapTempoAdjust("Decrement_Hold"))
    }
}
