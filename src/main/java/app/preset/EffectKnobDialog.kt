/*
 * A dialog with a single gain knob bound both ways to GainCompensateControls. Knob changes call
 * setGain. The gainState and enabledState LiveData feed back into the knob position, the dB label
 * and the enabled look of the panel. The start button dismisses the dialog, and the end button
 * asks the model to flip the enabled state.
 */
package app.preset

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.Observable
import androidx.lifecycle.ViewModelProvider
import app.di.ViewModelFactory
import app.ui.binding.KnobPanelBinding3
import app.ui2.BaseDialogFragment
import injection.FragmentInjector
import javax.inject.Inject

class EffectKnobDialog : BaseDialogFragment() {

    companion object {}

    private var binding: KnobPanelBinding3? = null

    @Inject lateinit var viewModelFactory: ViewModelFactory

    /**
     * Resolved lazily on first use in onViewCreated, so viewModelFactory must already be injected
     * by onAttach. Injection runs before super.onAttach.
     */
    private val viewModel: GainCompensateControls by lazy {
        ViewModelProvider(this, viewModelFactory)
            .get(GainCompensateViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        FragmentInjector.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = KnobPanelBinding3.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the views are not held after they are destroyed; every later access uses safe
        // calls and becomes a no-op.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let { b ->
            b.startButton.setOnClickListener { dismissAllowingStateLoss() }
            b.endButton.setOnClickListener {
                // Sends the opposite of the button's selected state. setControlsEnabled sets that
                // state from enabledState, so the button follows the model rather than toggling
                // itself.
                viewModel.setEnabled(!it.isSelected)
            }
            b.actionButton.visibility = View.INVISIBLE

            b.knob.broadcastOn = false
            b.knob.knobValue.addOnPropertyChangedCallback(knobListener)
        }

        // Null emissions are ignored, so the knob keeps its last position.
        viewModel.gainState.observe(viewLifecycleOwner) { value ->
            if (value != null) {
                binding?.knob?.setKnobValue(value)
                updateKnobLabel(value)
            }
        }

        viewModel.enabledState.observe(viewLifecycleOwner) { enabled ->
            if (enabled != null) {
                setControlsEnabled(enabled)
            }
        }
    }

    /**
     * Reads the knob's current value through the binding on each change, so nothing is sent once
     * the view is gone.
     */
    private val knobListener = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            binding?.knob?.knobValue?.let {
                viewModel.setGain(it.get())
            }
        }
    }

    private fun setControlsEnabled(enabled: Boolean) {
        binding?.endButton?.isSelected = enabled
        // A disabled panel is dimmed to 30% opacity, and the knob and action button stop taking
        // input.
        binding?.panel?.alpha = if (enabled) 1f else 0.3f
        binding?.knob?.isEnabled = enabled
        binding?.actionButton?.isEnabled = enabled
    }

    private fun updateKnobLabel(value: Float) {
        val decibels = viewModel.sliderToDecibels(value)
        // Zero and positive values get a leading plus; negative values already carry their minus
        // sign, so 0 reads "+0" and -2 reads "-2".
        val sign = if (decibels >= 0) "+" else ""
        val text = "$sign$decibels"
        binding?.statusText?.text = text
    }
}
