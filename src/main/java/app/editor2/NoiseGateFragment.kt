/*
 * Shows the noise gate editor for an FxNoiseGate that newInstance stores in the arguments and
 * onCreate reads back. onCreateView inflates the effect_section layout and binds it to the preset
 * store's module at slot 0. onHide and onShow unbind the binding and re-evaluate it, and
 * onDestroyView unbinds it and drops it together with the view.
 */
package app.editor2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.model.FxNoiseGate

import app.ui.binding.EffectSectionBinding

/**
 * Fragment for the Noise Gate FX module.
 */
class NoiseGateFragment : Fragment(), BindingLifecycle {

    private var noiseGate: FxNoiseGate? = null
    private var binding: EffectSectionBinding? = null

    override fun onHide() {
        binding?.unbind()
    }

    override fun onShow() {
        binding?.invalidateAll()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        noiseGate = arguments?.let {
            val ng = it.getSerializable(PARAM_TYPE)
            // requireNotNull throws IllegalArgumentException when the stored value is missing or
            // not an FxNoiseGate; with no arguments at all, noiseGate just stays null.
            requireNotNull(if (ng is FxNoiseGate) ng else null) { "Not a noisegate type" }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.effect_section, container, false)
        val activity = MainActivity.instance
        val slot = 0 // slot 0 of every chain is its noise gate
        binding?.setViewModel(activity.presetStore.getModule(slot))
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.unbind()
        binding = null
    }

    companion object {

        const val PARAM_TYPE = "param.noisegate.type"

        fun newInstance(paramType: FxNoiseGate): NoiseGateFragment {
            return NoiseGateFragment()
                .apply {
                    arguments = Bundle().apply {
                        putSerializable(PARAM_TYPE, paramType)
                    }
                }
        }
    }
}
