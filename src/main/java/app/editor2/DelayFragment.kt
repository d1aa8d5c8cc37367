/*
 * Shows the editor panel for one delay model given as an FxDelay argument. It follows the same
 * path as the other effect panels: onCreate reads the type, onCreateView maps it to a layout,
 * inflates it with data binding, and attaches the preset module at the delay index. Here the type
 * is required, because a missing type makes onCreateView throw. The panel also exposes a default
 * knob value that only the tape echo layout supplies.
 */
package app.editor2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import app.ui.binding.DigitalDelayBinding
import app.ui.binding.EchoFiltDelayBinding
import app.ui.binding.EchoTapeDelayBinding
import app.ui.binding.MultiHeadDelayBinding
import app.ui.binding.ReverseDelayBinding
import app.ui.binding.VintageDelayBinding
import app.ui.binding.VocalEchoBinding
import com.ixbevik.spark.model.FxDelay

class DelayFragment : Fragment(), BindingLifecycle {

    private var binding: ViewDataBinding? = null
    private var delay: FxDelay? = null

    /**
     * For the tape echo layout this is the first entry of gainKnob's secondSegmentValues as a
     * Float. Any other layout, no binding, or an empty list gives 1.0f.
     */
    val defaultKnobValue: Float
        get() = (binding as? EchoTapeDelayBinding)?.gainKnob?.secondSegmentValues?.firstOrNull()?.toFloat() ?: 1.0f

    override fun onHide() {
        binding?.unbind()
    }

    override fun onShow() {
        binding?.invalidateAll()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A present argument of the wrong type throws IllegalArgumentException; with no arguments,
        // delay stays null and onCreateView throws.
        arguments?.let { args -> delay = args.getSerializable(PARAM_DELAY_TYPE) as? FxDelay ?: throw IllegalArgumentException("Not a delay type") }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout: Int = when(delay) {
            // The analog delay type uses the vintage delay layout, so it binds through
            // VintageDelayBinding.
            FxDelay.AnalogDelay -> R.layout.vintage_delay
            FxDelay.Digital -> R.layout.digital_delay
            FxDelay.EchoFilt -> R.layout.echo_filt_delay
            FxDelay.EchoTape -> R.layout.echo_tape_delay
            FxDelay.Reverse -> R.layout.reverse_delay
            FxDelay.MultiHead -> R.layout.multi_head_delay
            FxDelay.VocalEcho -> R.layout.vocal_echo
            else -> throw IllegalStateException("Invalid layout setup")
        }
        binding = DataBindingUtil.inflate(
            layoutInflater, layout, container, false)

        // setup viewModel / model
        MainActivity.instance.let {
            val editIdx = it.presetStore.dordaZoInfo.delayIndex
            // This `when` has no else, so a binding type not listed here gets no model and the
            // view is still returned.
            when(val b = binding) {
                is EchoFiltDelayBinding -> b.setViewModel(it.presetStore.getModule(editIdx))
                is EchoTapeDelayBinding -> b.setViewModel(it.presetStore.getModule(editIdx))
                is DigitalDelayBinding -> b.setViewModel(it.presetStore.getModule(editIdx))
                is VintageDelayBinding -> b.setViewModel(it.presetStore.getModule(editIdx))
                is ReverseDelayBinding -> b.setPanelState(it.presetStore.getModule(editIdx))
                is MultiHeadDelayBinding -> b.setViewModel(it.presetStore.getModule(editIdx))
                is VocalEchoBinding -> b.setViewModel(it.presetStore.getModule(editIdx))
            }
        }

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbound and nulled here so the next onCreateView starts from a fresh binding.
        binding?.unbind()
        binding = null
    }

    companion object Factory {
        private const val PARAM_DELAY_TYPE = "param.delay.type"

        fun newInstance(paramType: FxDelay) = DelayFragment().apply {
            arguments = Bundle().apply { putSerializable(PARAM_DELAY_TYPE, paramType) }
        }
    }
}
