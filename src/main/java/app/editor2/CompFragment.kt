/*
 * Shows the editor panel for one compressor model, chosen by the FxComp passed to newInstance.
 * onCreate reads the type from the arguments, and onCreateView maps it to a compressor layout. It
 * inflates that layout with data binding and binds it to the preset module at the comp/wah slot
 * index. Unlike the amp panel, a wrong argument type or an unrecognised binding throws instead of
 * producing an empty view.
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
import app.ui.binding.BassCompBinding
import app.ui.binding.Comp76Binding
import app.ui.binding.LaCompBinding
import app.ui.binding.MicCompBinding
import app.ui.binding.OpticalCompBinding
import app.ui.binding.RedCompBinding
import app.ui.binding.SustainCompBinding
import com.ixbevik.spark.model.FxComp

class CompFragment : Fragment(), BindingLifecycle {

    private var binding: ViewDataBinding? = null
    private var comp: FxComp? = null

    override fun onHide() {
        binding?.unbind()
    }

    override fun onShow() {
        binding?.invalidateAll()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments exist but hold no FxComp, this throws IllegalArgumentException; with no
        // arguments at all, comp stays null.
        arguments?.let { args -> comp = args.getSerializable(PARAM_COMP_TYPE) as? FxComp ?: throw IllegalArgumentException("Not a compressor type") }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout: Int = when(comp) {
            FxComp.RedComp -> R.layout.red_comp
            FxComp.BassComp -> R.layout.bass_comp
            FxComp.Comp76 -> R.layout.comp76
            FxComp.LAComp -> R.layout.la_comp
            FxComp.MicComp -> R.layout.mic_comp
            FxComp.OpticalComp -> R.layout.optical_comp
            FxComp.SustainComp -> R.layout.sustain_comp
            else -> R.layout.red_comp
        }
        binding = DataBindingUtil.inflate(
            layoutInflater, layout, container, false)

        // setup viewModel / model
        MainActivity.instance.let {
            // Compressors read the compWahIndex slot, so this panel edits whichever module the
            // preset holds at that shared index.
            val editIdx = it.presetStore.dordaZoInfo.compWahIndex
            when(val b = binding) {
                is RedCompBinding -> b.setViewModel(it.presetStore.getModule(editIdx))
                is LaCompBinding -> b.setViewModel(it.presetStore.getModule(editIdx))
                is SustainCompBinding -> b.setViewModel(it.presetStore.getModule(editIdx))
                is BassCompBinding -> b.setViewModel(it.presetStore.getModule(editIdx))
                is OpticalCompBinding -> b.setViewModel(it.presetStore.getModule(editIdx))
                is Comp76Binding -> b.setViewModel(it.presetStore.getModule(editIdx))
                is MicCompBinding -> b.setViewModel(it.presetStore.getModule(editIdx))
                else -> throw IllegalStateException("Invalid layout setup")
            }
        }

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinding before dropping the reference detaches the view model from views that are
        // being destroyed.
        binding?.unbind()
        binding = null
    }

    companion object Factory {
        private const val PARAM_COMP_TYPE = "param.comp.type"

        fun newInstance(paramType: FxComp) = CompFragment().apply {
            arguments = Bundle().apply { putSerializable(PARAM_COMP_TYPE, paramType) }
        }
    }
}
