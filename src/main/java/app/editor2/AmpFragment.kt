/*
 * Shows the editor panel for one amp model and offers lookups for amp artwork and knob settings.
 * newInstance stores the FxAmp in the fragment arguments, and onCreate reads it back. onCreateView
 * then picks a layout from it, inflates it with data binding, and attaches the preset module at
 * the current amp index as the view model. onHide and onShow let a host unbind and rebind the
 * views without destroying them. The companion functions resolve a DSP id through FxCompatibility
 * and fall back to fixed defaults when the id does not map to an amp.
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
import app.ui.binding.AmpBinding
import app.ui.binding.AmpJhJtm45Binding
import app.ui.binding.AmpJhMasterBinding
import app.ui.binding.AmpJhSoundCity100Binding
import app.ui.binding.AmpJhSunn100Binding
import app.ui.binding.AmpJhSuperLead100Binding
import com.ixbevik.spark.model.FxAmp
import com.ixbevik.spark.model.FxCompatibility

class AmpFragment : Fragment(), BindingLifecycle {

    /**
     * Nulled in onDestroyView, so it only holds a binding between inflation and view teardown.
     */
    private var binding: ViewDataBinding? = null
    private var amp: FxAmp? = null

    override fun onHide() {
        binding?.unbind()
    }

    override fun onShow() {
        binding?.invalidateAll()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or non-FxAmp argument leaves amp null, and onCreateView then creates no view.
        amp = arguments?.getSerializable(KEY) as? FxAmp
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returning null here gives the fragment no UI; the check also makes the `!!` below
        // non-failing.
        amp ?: return null

        val layout = when (amp!!) {
            FxAmp.JhJtm45 -> R.layout.amp_jh_jtm45
            FxAmp.JhSuperLead100 -> R.layout.amp_jh_super_lead100
            // Both master variants share one layout, so they share the AmpJhMasterBinding branch
            // below.
            FxAmp.JhBassMaster, FxAmp.JhDShowMaster -> R.layout.amp_jh_master
            FxAmp.JhSoundCity100 -> R.layout.amp_jh_sound_city100
            FxAmp.JhSunn100 -> R.layout.amp_jh_sunn100
            else -> R.layout.amp
        }

        binding = DataBindingUtil.inflate(
            layoutInflater, layout, container, false
        )

        // setup viewModel / model
        MainActivity.instance.let {
            val editIdx = it.presetStore.dordaZoInfo.ampIndex
            // The generated binding class follows from the chosen layout, so matching on it
            // selects a typed setViewModel; an unmatched binding is left without a model.
            when (val b = binding) {
                is AmpJhJtm45Binding -> b.setViewModel(it.presetStore.getModule(editIdx))
                is AmpJhSuperLead100Binding -> b.setViewModel(it.presetStore.getModule(editIdx))
                is AmpJhMasterBinding -> b.setViewModel(it.presetStore.getModule(editIdx))
                is AmpJhSunn100Binding -> b.setViewModel(it.presetStore.getModule(editIdx))
                is AmpJhSoundCity100Binding -> b.setViewModel(it.presetStore.getModule(editIdx))
                is AmpBinding -> b.setViewModel(it.presetStore.getModule(editIdx))
                else -> {
                }
            }
        }

        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        context?.let {
            // Clears Glide's in-memory image cache once the fragment is destroyed, not on each
            // view teardown.
            Glide.get(it).clearMemory()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.unbind()
        binding = null
    }

    companion object {
        private const val KEY = "key_amp_type"

        fun newInstance(amp: FxAmp): AmpFragment {
            return AmpFragment().apply {
                arguments = Bundle().apply { putSerializable(KEY, amp) }
            }
        }

        // Falls back to the amp's knob style when the asset config has no value.
        @JvmStatic
        fun getKnobValue(dspID: String?, res: Int): Int {
            // A null dspID skips the asset load, so config is null and the style fallback is used.
            val config = dspID?.let { EditorConfigLoader.loadConfig(it, MainActivity.instance.applicationContext.assets) }
            return config?.let { config.findKnobValue(res) } ?: getKnobStyle(dspID)
        }

        fun getKnobStyle(dspID: String?): Int {
            // A null id is passed to the lookup as an empty string; any result that is not an
            // FxAmp gives style 0.
            val fx = FxCompatibility.findFx(dspID ?: "")
            return if (fx is FxAmp) fx.knobStyle.style else 0
        }

        @JvmStatic
        fun getBackgroundRes(dspID: String?): Int {
            val fx = FxCompatibility.findFx(dspID ?: "")
            // Non-amp or unknown ids get the first acoustic background, so callers always receive
            // a drawable id.
            return if (fx is FxAmp) fx.backgroundRes else R.drawable.editor_amp_bg_01_acoustic
        }

        @JvmStatic
        fun getCabRes(dspID: String?): Int {
            val fx = FxCompatibility.findFx(dspID ?: "")
            return if (fx is FxAmp) fx.cabRes else R.drawable.editor_amp_cab_01
        }
    }
}
