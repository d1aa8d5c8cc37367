/*
 * Shows the reverb editor for one of three FxReverb variants passed in the arguments, each with
 * its own layout, bound to the preset store module at the reverb index. Only the plain Reverb
 * layout reacts to its mode: it draws the background and knob styles at creation and redraws them
 * through modeListener whenever the mode parameter changes. The listener is added in onCreateView
 * and removed in onDestroyView before the binding is dropped, so the module's map does not keep
 * calling into a released binding.
 */
package app.editor2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableMap
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.model.FxReverb

import app.ui.binding.ReverbBinding
import app.ui.binding.VocalBrilliantReverbBinding
import app.ui.binding.VocalMellowReverbBinding

/**
 * Fragment for the Reverb FX module.
 */
class ReverbFragment : Fragment(), BindingLifecycle {

    private var reverb: FxReverb? = null
    private var binding: ViewDataBinding? = null

    /**
     * Listens on the module's parameter map; changes to any other key are ignored.
     */
    private val modeListener = object : ObservableMap.OnMapChangedCallback<ObservableMap<Int, Float>, Int, Float>() {
        override fun onMapChanged(m: ObservableMap<Int, Float>?, integer: Int?) {
            // Parameter 6 holds the reverb mode.
            if (integer == 6) {
                refreshMode()
            }
        }
    }

    override fun onHide() {
        binding?.unbind()
    }

    override fun onShow() {
        binding?.invalidateAll()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reverb = arguments?.let {
            val reverb = it.getSerializable(PARAM_TYPE)
            // Throws when the argument is absent or not an FxReverb; with no arguments at all
            // reverb stays null, and onCreateView then throws IllegalStateException from its else
            // branch.
            requireNotNull(if (reverb is FxReverb) reverb else null) { "Not a reverb type" }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        reverb.also {
            val layoutId: Int
            when (it) {
                FxReverb.Reverb -> {
                    layoutId = R.layout.reverb
                }
                FxReverb.VocalMellowReverb -> {
                    layoutId = R.layout.vocal_mellow_reverb
                }
                FxReverb.VocalBrilliantReverb -> {
                    layoutId = R.layout.vocal_brilliant_reverb
                }
                else -> { throw IllegalStateException("Invalid layout setup") }
            }
            binding = DataBindingUtil.inflate(layoutInflater, layoutId, container, false)
            val activity = MainActivity.instance
            val slot = activity.presetStore.dordaZoInfo.reverbIndex
            when(binding) {
                is ReverbBinding -> {
                    (binding as ReverbBinding).setViewModel(activity.presetStore.getModule(slot))
                    // refreshMode comes after setViewModel because it reads the bound model;
                    // registering the listener afterwards makes later mode changes repaint.
                    refreshMode()
                    (binding as ReverbBinding).getViewModel()!!.params.addOnMapChangedCallback(modeListener)
                }
                is VocalMellowReverbBinding -> (binding as VocalMellowReverbBinding).setViewModel(activity.presetStore.getModule(slot))
                is VocalBrilliantReverbBinding -> (binding as VocalBrilliantReverbBinding).setViewModel(activity.presetStore.getModule(slot))
            }
        }
        return binding?.root
    }

    fun refreshMode() {

        // Returns early for the vocal layouts and once the view has been destroyed.
        val editorBinding = binding as? ReverbBinding ?: return

        val model = editorBinding.getViewModel()!!
        // mode is null when the map has no key 6; applyBackground still passes that on, while
        // applyKnobStyles then does nothing.
        val mode = model.params[6]

        applyBackground(mode)
        applyKnobStyles(mode)
    }

    private fun applyBackground(mode: Float?) {
        val editorBinding = binding as? ReverbBinding ?: return
        val reverb = reverb ?: return
        val backgroundRes = reverb.reverbBackgroundRes(mode)
        editorBinding.imageView.setImageResource(backgroundRes)
    }

    private fun applyKnobStyles(mode: Float?) {
        val editorBinding = binding as? ReverbBinding ?: return

        if(mode == null){
            return
        }

        // The match is on exact float literals, so a mode such as 0.25 falls through to style 0;
        // for example, mode 0.5 gives style 12 for level and mix.
        val knobStyle = when(mode) {
            0.0f, 0.1f -> 10
            0.2f -> 1
            0.3f -> 8
            0.4f -> 2
            0.5f -> 12
            0.6f -> 10
            0.7f -> 4
            0.8f -> 8
            else -> 0
        }

        editorBinding.knobLevel.knobStyle = knobStyle
        editorBinding.knobMix.knobStyle = knobStyle

        // The same mapping is used for gain, tone, drive and presence, so all six knobs share one
        // style; mode 0.7 gives 4 throughout.
        val mainKnobStyle = when(mode) {
            0.0f, 0.1f -> 10
            0.2f -> 1
            0.3f -> 8
            0.4f -> 2
            0.5f -> 12
            0.6f -> 10
            0.7f -> 4
            0.8f -> 8
            else -> 0
        }
        editorBinding.knobGain.knobStyle = mainKnobStyle
        editorBinding.knobTone.knobStyle = mainKnobStyle
        editorBinding.knobDrive.knobStyle = mainKnobStyle
        editorBinding.knobPresence.knobStyle = mainKnobStyle
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (binding as? ReverbBinding)?.getViewModel()?.params?.removeOnMapChangedCallback(modeListener)
        // The listener removal just above must run while binding is still set, since the model is
        // reached through it.
        binding?.unbind()
        binding = null
    }

    companion object {

        const val PARAM_TYPE = "param.reverb.type"

        fun newInstance(paramType: FxReverb): ReverbFragment {
            return ReverbFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(PARAM_TYPE, paramType)
                }
            }
        }
    }
}
