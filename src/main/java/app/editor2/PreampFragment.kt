/*
 * Shows the preamp editor for one FxPreamp passed in the arguments, using the bass_preamp layout
 * for BassPreamp and the preamp layout otherwise, bound to the preset store module at the amp
 * index. The companion maps a DSP id to background, cabinet and knob-style resources, falling back
 * to fixed defaults when the id does not resolve to an FxPreamp.
 */
package app.editor2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.model.FxCompatibility
import com.ixbevik.spark.model.FxPreamp

import app.ui.binding.BassPreampBinding
import app.ui.binding.PreampBinding

/**
 * Fragment for the Preamp FX module.
 */
class PreampFragment : Fragment(), BindingLifecycle {

    private var preamp: FxPreamp? = null
    private var binding: ViewDataBinding? = null

    override fun onHide() {
        binding?.unbind()
    }

    override fun onShow() {
        binding?.invalidateAll()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument or one that is not an FxPreamp leaves preamp null, and onCreateView
        // then returns no view instead of throwing.
        arguments?.let { bundle ->
            this.preamp = bundle.getSerializable(KEY_PREAMP_TYPE) as? FxPreamp
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val preamp = preamp ?: return null
        val layoutRes = if(preamp == FxPreamp.BassPreamp) R.layout.bass_preamp else R.layout.preamp
        binding = DataBindingUtil.inflate(layoutInflater, layoutRes, container, false)
        val activity = MainActivity.instance
        val slot = activity.presetStore.dordaZoInfo.ampIndex
        // The two generated binding classes take the module through differently named setters, so
        // the cast uses controlState for the bass layout and viewModel for the other.
        when(binding) {
            is BassPreampBinding -> (binding as BassPreampBinding).setControlState(activity.presetStore.getModule(slot))
            is PreampBinding -> (binding as PreampBinding).setViewModel(activity.presetStore.getModule(slot))
        }
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears Glide's in-memory image cache, and does so only while a context is still
        // attached.
        context?.let { Glide.get(it).clearMemory() }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding?.unbind()
        binding = null
    }

    companion object {
        const val KEY_PREAMP_TYPE = "key_preamp_type"

        fun newInstance(fxPreamp: FxPreamp): PreampFragment {
            return PreampFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_PREAMP_TYPE, fxPreamp)
                }
            }
        }

        @JvmStatic
        fun backgroundRes(dspID: String?): Int {
            // A null dspID is looked up as an empty string; if that finds nothing or finds a
            // non-preamp effect, the acoustic amp background is used.
            val preamp = FxCompatibility.findFx(dspID ?: "") as? FxPreamp
            return preamp?.getBackgroundRes() ?: R.drawable.editor_amp_bg_01_acoustic
        }

        @JvmStatic
        fun cabRes(dspID: String?): Int {
            val preamp = FxCompatibility.findFx(dspID ?: "") as? FxPreamp
            return preamp?.getCabRes() ?: R.drawable.editor_amp_cab_01
        }

        fun knobStyleOf(dspID: String?): Int {
            val preamp = FxCompatibility.findFx(dspID ?: "") as? FxPreamp
            // Returns 0 when the id is not a preamp or the preamp has no knob style.
            return preamp?.getKnobStyle()?.style ?: 0
        }

        @JvmStatic
        fun knobStyleFor(dspID: String?, modePos: Int): Int {
            val editorConfig = dspID?.let {
                EditorConfigLoader.loadConfig(it, MainActivity.instance.applicationContext.assets)
            }
            // A knob value from the editor config for this mode position wins; with a null dspID
            // or no value there, it falls back to the preamp's default style.
            return editorConfig?.findKnobValue(modePos) ?: knobStyleOf(dspID)
        }
    }
}
