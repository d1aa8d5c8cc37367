/*
 * Shows a dialog with a knob and an on/off button that are kept in step with a view model. Knob
 * moves reach the view model through a property callback on the knob's value. The view model's
 * knob value and toggle state come back through LiveData. They set the knob position, the signed
 * index text and how enabled the controls look.
 */
package app.preset.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.Observable
import androidx.lifecycle.ViewModelProvider
import app.di.ViewModelFactory
import app.ui2.BaseDialogFragment
import bindings.FragmentToneKnobBinding
import injection.FragmentInjector
import javax.inject.Inject

/**
 * Dialog hosting a tone knob and its on/off toggle.
 */
class ToneKnobFragment : BaseDialogFragment() {
    companion object

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Created on first use, in onViewCreated, after injection has set the factory.
     */
    private val viewModel: ToneKnobModel by lazy { createViewModel() }

    private val knobListener = KnobListener()

    private var binding: FragmentToneKnobBinding? = null

    override fun onAttach(context: Context) {
        // Injected before super.onAttach, so the factory is ready well before the lazy view model
        // needs it.
        FragmentInjector.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = FragmentToneKnobBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding?.closeButton?.setOnClickListener { dismissAllowingStateLoss() }
        // Sends the opposite of the button's current state. The button changes only when
        // toggleState comes back from the view model.
        binding?.toggleButton?.setOnClickListener { viewModel.setToggled(!it.isSelected) }
        binding?.footer?.visibility = View.INVISIBLE
        binding?.knob?.apply {
            setBroadcastOn(false)
            knobValue.addOnPropertyChangedCallback(knobListener)
        }
        // Null values are ignored. A value moves the knob and updates the text.
        viewModel.knobValue.observe(viewLifecycleOwner) {
            if (it != null) {
                binding?.knob?.setKnobValue(it)
                updateKnobDisplay(it)
            }
        }

        viewModel.toggleState.observe(viewLifecycleOwner) {
            if (it != null) updateControlsEnabled(it)
        }
    }

    private fun updateControlsEnabled(isSelected: Boolean) {
        binding?.apply {
            toggleButton.isSelected = isSelected
            // Turning the control off dims the knob area to 30% opacity and disables the knob and
            // footer.
            knobFrame.alpha = if (isSelected) 1.0f else 0.3f
            knob.isEnabled = isSelected
            footer.isEnabled = isSelected
        }
    }

    private fun updateKnobDisplay(
        knobValue: Float,
    ) {
        val index = viewModel.indexForValue(knobValue)
        // Non-negative indexes get an explicit plus: 3 shows "+3" and 0 shows "+0". -2 shows "-2"
        // from the number's own sign.
        val sign = if (index >= 0) "+" else ""
        binding?.valueText?.text = sign + index
    }

    private fun createViewModel(): ToneKnobViewModel = ViewModelProvider(this, viewModelFactory)[ToneKnobViewModel::class.java]

    private inner class KnobListener : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(
            sender: Observable?,
            propertyId: Int,
        ) {
            // Forwards the knob's new value to the view model; a null value is not forwarded.
            binding?.knob?.knobValue?.get()?.let { viewModel.onKnobChanged(it) }
        }
    }
}
