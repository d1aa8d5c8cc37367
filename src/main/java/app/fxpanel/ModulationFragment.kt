/*
 * Fragment that shows the control panel for one modulation effect. newInstance stores the effect
 * type in the arguments and onCreate reads it back. onCreateView picks a data-binding layout for
 * that type, inflates it, and gives the binding the modulation model for the chain index selected
 * in MainActivity.instance.currentDordaZo. The binding is kept in a field so pauseBinding and
 * resumeBinding can forward to it while the view exists, and it is dropped in onDestroyView.
 */
package app.fxpanel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.model.FxModulation

import app.databinding.AntiFeedbackModBinding
import app.databinding.AutoWahModBinding
import app.databinding.BassEq6ModBinding
import app.databinding.ClonerChorusModBinding
import app.databinding.DigitalChorusModBinding
import app.databinding.FlangerModBinding
import app.databinding.GuitarEq6ModBinding
import app.databinding.JhVooDooVibeJrBinding
import app.databinding.MiniVibeModBinding
import app.databinding.MuTronModBinding
import app.databinding.OctaBassModBinding
import app.databinding.PhaserModBinding
import app.databinding.RotaryModBinding
import app.databinding.TremolatorModBinding
import app.databinding.TremoloModBinding
import app.databinding.TremoloSquareModBinding
import app.databinding.TronModBinding
import app.databinding.UniVibeModBinding
import app.databinding.VibratoModBinding
import app.databinding.VocalChorusBinding

class ModulationFragment : Fragment(), BindingLifecycle {

    companion object Factory {
        /**
         * Passing the type through the arguments Bundle, rather than a constructor, lets the
         * framework recreate the fragment with the same type.
         */
        fun newInstance(paramType: FxModulation): ModulationFragment {
            return ModulationFragment().apply {
                arguments = Bundle().apply {
                    // This key must match the one onCreate reads.
                    putSerializable("param.mod.type", paramType)
                }
            }
        }
    }

    /**
     * Stays null when the fragment has no arguments; onCreateView then falls to its else branch
     * and throws.
     */
    private var modulation: FxModulation? = null
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: ViewDataBinding? = null

    /**
     * Both lifecycle hooks do nothing while no view exists, because binding is null then.
     */
    override fun pauseBinding() {
        binding?.Q()
    }

    override fun resumeBinding() {
        binding?.o()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A Bundle without this key, or holding another type, fails here rather than at inflate
        // time.
        arguments?.let {
            modulation = (it.getSerializable("param.mod.type") as? FxModulation)
                ?: throw IllegalArgumentException("Not a modulation type")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A type with no case here, including a null modulation, throws IllegalStateException, so
        // adding an FxModulation value needs a layout entry.
        val layoutId = when (modulation) {
            FxModulation.UniVibe -> R.layout.t0
            FxModulation.DigitalChorus -> R.layout.h0
            FxModulation.ClonerChorus -> R.layout.g0
            FxModulation.ClassicVibe -> R.layout.k0
            FxModulation.Vibrato -> R.layout.u0
            FxModulation.Tremolo -> R.layout.q0
            FxModulation.Phaser -> R.layout.n0
            FxModulation.Flanger -> R.layout.i0
            FxModulation.Tremolator -> R.layout.p0
            FxModulation.TremoloSquare -> R.layout.r0
            FxModulation.GuitarEQ6 -> R.layout.j0
            FxModulation.BassEQ6 -> R.layout.f0
            FxModulation.JhVoodooVibeJr -> R.layout.c0
            FxModulation.AntiFeedback -> R.layout.d0
            FxModulation.VocalChorus -> R.layout.v0
            else -> throw IllegalStateException("Invalid layout setup")
        }

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(layoutInflater, layoutId, container, false)
        val activity = MainActivity.instance
        // The chain index is read once per view creation, and every model set below is the one for
        // that index.
        val chainIndex = activity.currentDordaZo.selection().chainIndex()

        // Each generated binding class declares its own setModel, so the call has to be made on
        // the smart-cast type; a binding class not listed here gets no model.
        when (val currentBinding = binding) {
            is UniVibeModBinding -> currentBinding.setModel(activity.currentDordaZo.modulationModel(chainIndex))
            is DigitalChorusModBinding -> currentBinding.setModel(activity.currentDordaZo.modulationModel(chainIndex))
            is ClonerChorusModBinding -> currentBinding.setModel(activity.currentDordaZo.modulationModel(chainIndex))
            is MiniVibeModBinding -> currentBinding.setModel(activity.currentDordaZo.modulationModel(chainIndex))
            is VibratoModBinding -> currentBinding.setModel(activity.currentDordaZo.modulationModel(chainIndex))
            is TremoloModBinding -> currentBinding.setModel(activity.currentDordaZo.modulationModel(chainIndex))
            is PhaserModBinding -> currentBinding.setModel(activity.currentDordaZo.modulationModel(chainIndex))
            is RotaryModBinding -> currentBinding.setModel(activity.currentDordaZo.modulationModel(chainIndex))
            is FlangerModBinding -> currentBinding.setModel(activity.currentDordaZo.modulationModel(chainIndex))
            is AutoWahModBinding -> currentBinding.setModel(activity.currentDordaZo.modulationModel(chainIndex))
            is TronModBinding -> currentBinding.setModel(activity.currentDordaZo.modulationModel(chainIndex))
            is MuTronModBinding -> currentBinding.setModel(activity.currentDordaZo.modulationModel(chainIndex))
            is OctaBassModBinding -> currentBinding.setModel(activity.currentDordaZo.modulationModel(chainIndex))
            is TremolatorModBinding -> currentBinding.setModel(activity.currentDordaZo.modulationModel(chainIndex))
            is TremoloSquareModBinding -> currentBinding.setModel(activity.currentDordaZo.modulationModel(chainIndex))
            is GuitarEq6ModBinding -> currentBinding.setModel(activity.currentDordaZo.modulationModel(chainIndex))
            is BassEq6ModBinding -> currentBinding.setModel(activity.currentDordaZo.modulationModel(chainIndex))
            is JhVooDooVibeJrBinding -> currentBinding.setModel(activity.currentDordaZo.modulationModel(chainIndex))
            is AntiFeedbackModBinding -> currentBinding.setModel(activity.currentDordaZo.modulationModel(chainIndex))
            is VocalChorusBinding -> currentBinding.setModel(activity.currentDordaZo.modulationModel(chainIndex))
            else -> {}
        }

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Q() runs while the binding is still reachable, and the reference is then cleared so the
        // fragment, which can outlive its view, does not hold the old view hierarchy.
        binding?.Q()
        binding = null
    }
}
