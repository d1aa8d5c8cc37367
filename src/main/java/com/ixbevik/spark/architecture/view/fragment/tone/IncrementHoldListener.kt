/*
 * Snaps the fragment's BPM up to the next multiple of bpmStep while an increment control is held,
 * caps it at 400, then shows it in the text field and applies it through setBpm.
 */
package com.ixbevik.spark.architecture.view.fragment.tone

import app.analytics.AnalyticsEvents
import com.ixbevik.controls.StepOperator
import com.ixbevik.spark.utilities.AnalyticsDispatcher as Analytics
import databinding.PresetBpmBinding
import kotlin.math.min
import utils.ViewUtils

class IncrementHoldListener(private val binding: PresetBpmBinding, private val fragment: PresetBpmFragment) :
    StepOperator.ConstantSpeedChangeListener {
    override fun onConstantSpeedChange() {
        binding.bpmEdittext.clearFocus()
        fragment.activity?.let { ViewUtils.hideKeyboard(it, binding.bpmEdittext) }
        // Off-grid values rise by the gap to the next multiple (123 with step 5 gains 2 and
        // reaches 125), and aligned ones rise a full step (125 to 130).
        fragment.currentBpm += if (fragment.currentBpm % fragment.bpmStep != 0)
            (fragment.bpmStep - fragment.currentBpm % fragment.bpmStep)
        else
            fragment.bpmStep
        fragment.currentBpm = min(400, fragment.currentBpm)
        binding.bpmEdittext.setText(fragment.currentBpm.toString())
        fragment.setBpm(fragment.currentBpm)

        // to Analytics
        Analytics.logAnalyticEvent(AnalyticsEvents.factory.tapTempoAdjust("Increment_Hold"))
    }
}
