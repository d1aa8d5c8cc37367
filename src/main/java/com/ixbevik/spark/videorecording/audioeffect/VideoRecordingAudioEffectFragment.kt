/*
 * Shows a bottom sheet with one pager page and one tab per audio effect, backed by an
 * activity-scoped AudioEffectViewModel. After the view is created, it asks the view model to load
 * effects and then observes the list. Each emission sets the pager adapter, titles the tabs and
 * passes the list to the adapter. Slider callbacks go the other way, sending the first slider's
 * value to the setter for that effect.
 */
package com.ixbevik.spark.videorecording.audioeffect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.ixbevik.spark.R
import viewmodel.AudioEffectViewModel
import delegate.VRSlidersDelegate
import databinding.FragmentVideoRecordingAudioEffectBinding
import app.multitype.MultiTypeAdapter

class VideoRecordingAudioEffectFragment : BottomSheetDialogFragment() {

    private val viewModel by activityViewModels<AudioEffectViewModel>()

    private lateinit var binding: FragmentVideoRecordingAudioEffectBinding

    /**
     * Created on first use inside the observer, after the fragment is attached and layoutInflater
     * can be read.
     */
    private val adapter by lazy {
        MultiTypeAdapter(
            layoutInflater,
            *arrayOf(
                VRSlidersDelegate({ item ->
                    when (item.effect) {
                        // Only the first slider of each item is read, and an empty sliderItems
                        // list makes first() throw. Each enum constant needs its own branch here
                        // for its value to reach the view model.
                        PGAudioEffect.NoiseReduction -> {
                            viewModel.setNoiseReduction(item.sliderItems.first().curValue)
                        }
                        PGAudioEffect.EQMatch -> {
                            viewModel.setEqMatch(item.sliderItems.first().curValue)
                        }
                        PGAudioEffect.Sculptor -> {
                            viewModel.setSculptor(item.sliderItems.first().curValue)
                        }
                    }
                }),
            ),
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.R2, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A dim amount of zero leaves the screen behind the sheet undimmed, and cancelable is set
        // only when a window exists.
        dialog?.window?.let { w ->
            w.setDimAmount(0f)
            isCancelable = true
        }

        binding.closeButton.setOnClickListener {
            dismiss()
        }

        binding.dismissArea.setOnClickListener {
            dismiss()
        }

        viewModel.loadEffects()

        viewModel.effects.observe(viewLifecycleOwner) { effects ->
            binding.viewPager.let {
                it.adapter = adapter
                // Tab titles come from the effects list captured by this emission, indexed by
                // pager position.
                TabLayoutMediator(binding.tabLayout, it) { tab, position ->
                    tab.text = getString(effects[position].effect.tabNameResId)
                }.attach()
            }

            adapter.updateItems(effects)
        }
    }

    companion object {
        fun newInstance() = VideoRecordingAudioEffectFragment()
    }
}
