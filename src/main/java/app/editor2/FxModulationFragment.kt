/*
 * Shows the parameter screen for one FxModulation type. The type travels in the arguments that
 * newInstance sets, and in onCreateView it picks a data-binding layout. The generated binding
 * class then decides which setter receives the module taken from MainActivity's preset store at
 * modEqIndex. The BindingLifecycle callbacks onHide and onShow unbind and refresh that binding,
 * and onDestroyView releases it.
 */
package app.editor2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import app.ui.binding.AntiFeedbackModBinding
import app.ui.binding.AutoWahModBinding
import app.ui.binding.BassEq6ModBinding
import app.ui.binding.ClonerChorusModBinding
import app.ui.binding.DigitalChorusModBinding
import app.ui.binding.FlangerModBinding
import app.ui.binding.GuitarEq6ModBinding
import app.ui.binding.JhVooDooVibeJrBinding
import app.ui.binding.MiniVibeModBinding
import app.ui.binding.MuTronModBinding
import app.ui.binding.OctaBassModBinding
import app.ui.binding.PhaserModBinding
import app.ui.binding.RotaryModBinding
import app.ui.binding.TremolatorModBinding
import app.ui.binding.TremoloModBinding
import app.ui.binding.TremoloSquareModBinding
import app.ui.binding.TronModBinding
import app.ui.binding.UniVibeModBinding
import app.ui.binding.VibratoModBinding
import app.ui.binding.VocalChorusBinding
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.model.FxModulation

class FxModulationFragment : Fragment(), BindingLifecycle {
    private var modulation: FxModulation? = null
    /**
     * Set in onCreateView and cleared in onDestroyView. It is null outside that span, so onHide
     * and onShow then do nothing.
     */
    private var binding: ViewDataBinding? = null

    override fun onHide() {
        // unbind detaches the binding's listeners from its observable variables. onShow calls
        // invalidateAll, which re-evaluates every expression so the views show current values.
        binding?.unbind()
    }

    override fun onShow() {
        binding?.invalidateAll()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, modulation stays null and onCreateView fails in its else branch. A
        // stored value that is not an FxModulation throws IllegalArgumentException here.
        arguments?.let { args ->
            modulation = args.getSerializable(KEY_PARAM_MOD_TYPE) as? FxModulation
                ?: throw IllegalArgumentException("Not a modulation type")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A null modulation, or any type not listed here, falls to else, which throws
        // IllegalStateException.
        val layoutId = when (modulation) {
            FxModulation.UniVibe -> R.layout.x0
            FxModulation.DigitalChorus -> R.layout.l0
            FxModulation.ClonerChorus -> R.layout.k0
            FxModulation.ClassicVibe -> R.layout.o0
            FxModulation.Vibrato -> R.layout.y0
            FxModulation.Tremolo -> R.layout.u0
            FxModulation.Phaser -> R.layout.r0
            FxModulation.Flanger -> R.layout.m0
            FxModulation.Tremolator -> R.layout.t0
            FxModulation.TremoloSquare -> R.layout.v0
            FxModulation.GuitarEQ6 -> R.layout.n0
            FxModulation.BassEQ6 -> R.layout.j0
            FxModulation.JhVoodooVibeJr -> R.layout.g0
            FxModulation.AntiFeedback -> R.layout.h0
            FxModulation.VocalChorus -> R.layout.z0
            else -> error("Invalid layout setup")
        }
        // Inflates with the fragment's own layoutInflater and does not attach the view to
        // container. The generated binding class follows from layoutId.
        binding = DataBindingUtil.inflate(layoutInflater, layoutId, container, false)
        val activity = MainActivity.instance
        // Every branch below reads the same module, the one at modEqIndex of dordaZoInfo, so the
        // layout alone decides how it is shown.
        val presetValue = activity.presetStore.dordaZoInfo
        val presetId = presetValue.modEqIndex
        // Dispatch depends on the binding class. The setter name (setViewModel, setState or
        // setModel) follows each layout's variable, and a binding with no matching branch gets no
        // model.
        binding?.let { b ->
            when (b) {
                is UniVibeModBinding -> b.setViewModel(activity.presetStore.getModule(presetId))
                is DigitalChorusModBinding -> b.setViewModel(activity.presetStore.getModule(presetId))
                is ClonerChorusModBinding -> b.setViewModel(activity.presetStore.getModule(presetId))
                is MiniVibeModBinding -> b.setViewModel(activity.presetStore.getModule(presetId))

                is VibratoModBinding -> b.setViewModel(activity.presetStore.getModule(presetId))
                is TremoloModBinding -> b.setViewModel(activity.presetStore.getModule(presetId))

                is PhaserModBinding -> b.setViewModel(activity.presetStore.getModule(presetId))
                is RotaryModBinding -> b.setViewModel(activity.presetStore.getModule(presetId))
                is FlangerModBinding -> b.setState(activity.presetStore.getModule(presetId))
                is AutoWahModBinding -> b.setViewModel(activity.presetStore.getModule(presetId))
                is TronModBinding -> b.setModel(activity.presetStore.getModule(presetId))
                is MuTronModBinding -> b.setViewModel(activity.presetStore.getModule(presetId))
                is OctaBassModBinding -> b.setViewModel(activity.presetStore.getModule(presetId))

                is TremolatorModBinding -> b.setViewModel(activity.presetStore.getModule(presetId))
                is TremoloSquareModBinding -> b.setViewModel(activity.presetStore.getModule(presetId))
                is GuitarEq6ModBinding -> b.setModel(activity.presetStore.getModule(presetId))

                is BassEq6ModBinding -> b.setViewModel(activity.presetStore.getModule(presetId))
                is JhVooDooVibeJrBinding -> b.setViewModel(activity.presetStore.getModule(presetId))
                is AntiFeedbackModBinding -> b.setViewModel(activity.presetStore.getModule(presetId))
                is VocalChorusBinding -> b.setViewModel(activity.presetStore.getModule(presetId))
            }
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinding and clearing the field here stops the binding, and the views it holds, from
        // outliving the fragment's view.
        binding?.unbind()
        binding = null
    }

    companion object {
        private const val KEY_PARAM_MOD_TYPE = "param.mod.type"

        /**
         * Stores the type under KEY_PARAM_MOD_TYPE, which onCreate reads back. A fragment created
         * without these arguments has no type set.
         */
        fun newInstance(paramType: FxModulation): FxModulationFragment {
            val fragment = FxModulationFragment()
            val args = Bundle().apply {
                putSerializable(KEY_PARAM_MOD_TYPE, paramType)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
