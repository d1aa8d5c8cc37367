/*
 * Lowers the fragment's BPM by the step the tap control reports, floors it at 40, then shows it in
 * the text field and applies it through setBpm.
 */
package com.ixbevik.spark.architecture.view.fragment.tone

import app.analytics.AnalyticsEvents
import com.ixbevik.controls.StepOperator
import com.ixbevik.spark.utilities.AnalyticsDispatcher as Analytics
import databinding.PresetBpmBinding
import kotlin.math.max
import utils.ViewUtils

class DecrementTapListener(private val binding: PresetBpmBinding, private val fragment: PresetBpmFragment) :
    StepOperator.StepChangeListener {
    override fun onStepChange(step: Int) {
        binding.bpmEdittext.clearFocus()
        fragment.activity?.let { ViewUtils.hideKeyboard(it, binding.bpmEdittext) }
        fragment.currentBpm -= step
        // Because the clamp comes after the subtraction, a tap of 10 at 45 lands on 40, not 35.
        fragment.currentBpm = max(40, fragment.currentBpm)
        binding.bpmEdittext.setText(fragment.currentBpm.toString())
        fragment.setBpm(fragment.currentBpm)

        // to Analytics
        Analytics.logAnalyticEvent(AnalyticsEvents.factory.tapTempoAdjust("Decrement_Tap"))
    }
}
