/*
 * Shows the looper mixer, with two seek bars and a mute button backed by a view model scoped to
 * the host activity. Each non-null value from the view model's LiveData updates a label and a seek
 * bar's progress. Drags by the user go back through setLooperVolume or setMasterVolume. Mute state
 * restyles the button and is passed to the parent's LooperListener. The lifecycle order matters:
 * onCreate injects the factory before onViewCreated first reads mixerViewModel, and start() runs
 * only after all observers are registered.
 */
package com.ixbevik.spark.looper

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.lifecycle.ViewModelProvider
import app.ui2.BaseDialogFragment
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.viewmodel.song.LooperMixerViewModelImpl
import app.ui.binding.ListItemBinding5
import app.di.ViewModelFactory
import injection.FragmentInjector
import app.looper2.LooperControlViewModel

/**
 * A dialog fragment with two sliders and a mute button for the looper mixer.
 *
 * Reports mute state changes to the parent fragment via a [LooperListener].
 */
class LooperMixerDialog : BaseDialogFragment(), SeekBar.OnSeekBarChangeListener {

    private lateinit var binding: ListItemBinding5

    /**
     * Set by FragmentInjector.inject in onCreate. Reading mixerViewModel before that throws,
     * because this lateinit is still unset.
     */
    lateinit var viewModelFactory: ViewModelFactory

    private val mixerViewModel: LooperControlViewModel by lazy {
        // Because the provider is keyed to the activity, every fragment of that activity asking
        // for this class gets the same view model instance, so mixer state outlives the dialog.
        ViewModelProvider(requireActivity(), viewModelFactory)[LooperMixerViewModelImpl::class.java]
    }

    /**
     * A missing arguments bundle or key yields false, so the dialog hides the mute button and
     * cannot mute unless built through newInstance.
     */
    private val isCreativeLooper: Boolean by lazy { arguments?.getBoolean(LOOPER_CREATIVE_KEY) ?: false }
    private val isCanMute: Boolean by lazy { arguments?.getBoolean(LOOPER_CAN_MUTE) ?: false }

    private var parentListener: LooperListener? = null

    /**
     * Companion object for creating new instances of the dialog and defining keys.
     */
    companion object LooperMixerDialogFactory {
        private const val LOOPER_CREATIVE_KEY = "arg_for_creative_looper"
        private const val LOOPER_CAN_MUTE = "arg_can_mute"
        fun newInstance(forCreativeLooper: Boolean, canMute: Boolean): LooperMixerDialog {
            val fragment = LooperMixerDialog()
            val args = Bundle().apply {
                putBoolean(LOOPER_CREATIVE_KEY, forCreativeLooper)
                putBoolean(LOOPER_CAN_MUTE, canMute)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Null when there is no parent fragment or it does not implement LooperListener; mute
        // changes are then not reported.
        parentListener = parentFragment as? LooperListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FragmentInjector.inject(this@LooperMixerDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must run before onViewCreated, which reads the lateinit binding without a check.
        binding = ListItemBinding5.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.badgeIcon.setOnClickListener { onCloseClicked(it) }

        binding.panSeekBar.setOnSeekBarChangeListener(this@LooperMixerDialog)
        // The pan bar carries the looper volume on a fixed 0–100 scale. The master volume bar
        // instead takes its bounds from the view model.
        binding.panSeekBar.min = 0
        binding.panSeekBar.max = 100

        binding.volumeSeekBar.setOnSeekBarChangeListener(this@LooperMixerDialog)
        // The range is read once, when the view is created. Later changes to minMasterVolume or
        // maxMasterVolume do not move these bounds.
        binding.volumeSeekBar.min = mixerViewModel.minMasterVolume
        binding.volumeSeekBar.max = mixerViewModel.maxMasterVolume

        // INVISIBLE rather than GONE keeps the button's layout space in the non-creative looper.
        binding.actionButton.visibility = if (isCreativeLooper) View.VISIBLE else View.INVISIBLE
        binding.actionButton.isEnabled = isCanMute
        binding.actionButton.setOnClickListener { onMuteClicked(it) }

        if (isCreativeLooper) {
            binding.iconView.setImageResource(R.drawable.ic_drum)
            binding.valueLabel.text = resources.getString(R.string.q4)
        }

        mixerViewModel.looperVolume.observe(viewLifecycleOwner) { volume ->
            if (volume != null) {
                binding.subtitleLabel.text = volume.toString()
                // Setting progress here triggers onProgressChanged with fromUser false, which the
                // listener ignores, so observed values are not written back.
                binding.panSeekBar.progress = volume
            }
        }

        mixerViewModel.masterVolume.observe(viewLifecycleOwner) { volume ->
            if (volume != null) {
                binding.titleLabel.text = volume.toString()
                binding.volumeSeekBar.progress = volume
            }
        }

        mixerViewModel.drumMutedState.observe(viewLifecycleOwner) { drumMuted ->
            if (drumMuted != null) {
                // Muted gets the dimmed grey icon and text; unmuted gets the red filled button
                // with white text.
                if (drumMuted) {
                    binding.actionButton.setBackgroundResource(R.drawable.round_button_fill_white10)
                    binding.actionButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        binding.actionButton.resources.getDrawable(R.drawable.ic_banprohibitstop_grey, null),
                        null, null, null,
                    )
                    binding.actionButton.setTextColor(Color.parseColor("#33ffffff"))
                } else {
                    binding.actionButton.setBackgroundResource(R.drawable.round_button_red_44)
                    binding.actionButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        binding.actionButton.resources.getDrawable(R.drawable.ic_banprohibitstop, null),
                        null, null, null,
                    )
                    binding.actionButton.setTextColor(Color.parseColor("#ffffffff"))
                }
                // Runs on each non-null emission, including the current value delivered when the
                // observer becomes active, so the parent may hear a state it already knows.
                parentListener?.onPlaybackChanged(drumMuted)
            }
        }

        // Called after the observers are attached, so any values start() publishes reach the
        // views.
        mixerViewModel.start()
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Only drags by the user write to the view model. Without this check, observer updates
        // would loop back as new set calls.
        if (fromUser) {
            if (seekBar == binding.panSeekBar) {
                mixerViewModel.setLooperVolume(progress)
            } else if (seekBar == binding.volumeSeekBar) {
                mixerViewModel.setMasterVolume(progress)
            }
        }
    }

    /**
     * Required by OnSeekBarChangeListener. Values are applied continuously in onProgressChanged,
     * not at the end of a drag.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}

    private fun onCloseClicked(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onMuteClicked(view: View) {
        // Requires drumMutedState to already hold a value. If it is unset, the !! throws.
        val drumMuted = mixerViewModel.drumMutedState.value!!
        mixerViewModel.setDrumMuted(!drumMuted)
    }
}
