/*
 * Edits a song's loop settings through an activity-scoped SongLoopController view model, in one of
 * two modes picked by the flag passed to newInstance. Creative mode shows the bottom layout and
 * binds the start, end and auto-track states; the other mode shows the options layout and binds
 * the repeat, sync and length states. Tapping a row opens a PreferenceSettingFragment list, and
 * the chosen index comes back through a shared SelectionViewModel. settingType, set just before a
 * list opens, decides which setting that index updates. The slider's lower bound is recomputed
 * whenever the pair of states it depends on changes, and slider moves are written back to the view
 * model.
 */
package com.ixbevik.spark.looper

import android.os.Bundle
import android.util.Range
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import injection.FragmentInjector
import app.analytics.AnalyticsEvents
import app.di.ViewModelFactory
import app.looper2.LooperBeatCountType
import app.ui.binding.SettingsBinding
import app.ui2.BaseDialogFragment
import ui.UserInfo
import com.ixbevik.controls.MainScrollView
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.fragment.common.PreferenceSettingFragment
import com.ixbevik.spark.architecture.view.widget.common.PreferenceSettingInfo
import com.ixbevik.spark.architecture.viewmodel.song.LooperBarLengthType
import com.ixbevik.spark.architecture.viewmodel.song.LooperSettingViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.song.SongLoopController
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.ElapsedTimer
import com.ixbevik.spark.utilities.TempoUtils
import selection.SelectionViewModel
import selection.SelectionViewModelImpl
import javax.inject.Inject

class LooperSettingPage : BaseDialogFragment(), UserInfo {

    /**
     * Remembers which picker was opened last, so the shared selection result goes to the right
     * update; with None, any incoming selection is ignored.
     */
    enum class SettingType { LoopLength, BeatCount, None }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private lateinit var binding: SettingsBinding
    /**
     * Scoped to the activity, so other fragments of the same activity get the same instance; lazy,
     * so viewModelFactory is already injected in onCreate before first use.
     */
    private val viewModel: SongLoopController by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory)[LooperSettingViewModelImpl::class.java]
    }
    /**
     * Also activity-scoped, which lets the picker dialogs hand their chosen index back to this
     * page.
     */
    private val selectionViewModel: SelectionViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory)[SelectionViewModelImpl::class.java]
    }
    private var settingType = SettingType.None
    /**
     * Read once from the arguments set by newInstance; with no arguments the page falls back to
     * the non-creative mode.
     */
    private val isCreativeLooper: Boolean by lazy {
        arguments?.getBoolean("arg_for_creative_looper") ?: false
    }
    /**
     * Handed to TempoUtils.snapTempoToRange in applyLoopRange, and stopped before and restarted
     * after each call.
     */
    private val rangeWatcher = ElapsedTimer()

    override fun scrollView(): MainScrollView? = binding.scrollView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any lazy view model is touched, because both read viewModelFactory.
        FragmentInjector.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SettingsBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.menuButton.setOnClickListener { dismissPage(it) }
        // resetButton does not reset anything directly; it starts the range snapping in
        // applyLoopRange.
        binding.resetButton.setOnClickListener { onApplyClick(it) }
        binding.enableSwitch.setOnCheckedChangeListener { _, isChecked ->
            onLoopEnabledChanged(isChecked)
        }
        if (isCreativeLooper) {
            binding.optionsLayout.visibility = View.GONE
            binding.bottomLayout.visibility = View.VISIBLE
            binding.autoSwitch.setOnCheckedChangeListener { _, isChecked ->
                onAutoLoopChanged(isChecked)
            }
        } else {
            binding.optionsLayout.visibility = View.VISIBLE
            binding.bottomLayout.visibility = View.GONE
        }
        // Returns early while either state is still null; the state observers below call it again
        // once values arrive.
        updateMinValue()
        binding.previewLayout.setOnClickListener { showLoopLengthPicker(it) }
        binding.settingsLayout.setOnClickListener { showBeatCountPicker(it) }
        binding.applyButton.setOnClickListener { confirmSettings(it) }
        // The slider reports moves to onValueChanged on this page.
        binding.volumeSlider.delegate = this

        viewModel.loopCountState.observe(viewLifecycleOwner) {
            it?.let {
                binding.resetButton.text = it.toString()
                // Skips moving the slider while it is selected, so an incoming value does not
                // overwrite the position the user is holding.
                if (!binding.volumeSlider.isSelected)
                    binding.volumeSlider.value = it.toFloat()
            }
        }

        if (isCreativeLooper) {
            viewModel.loopTrackState.observe(viewLifecycleOwner) {
                it?.let { binding.autoSwitch.isChecked = it }
            }
            viewModel.loopStartState.observe(viewLifecycleOwner) {
                it?.let {
                    binding.titleLabel.text = it.toDisplayString(context)
                    updateMinValue()
                }
            }
            viewModel.loopEndState.observe(viewLifecycleOwner) {
                it?.let {
                    binding.subtitleLabel.text = it.toDisplayText(context)
                    updateMinValue()
                }
            }
        } else {
            // Setting isChecked fires the switch listener when the value changes, which sends
            // setLoopVisible back to the view model; the same value also enables or dims the
            // picker rows.
            viewModel.loopRepeatState.observe(viewLifecycleOwner) {
                it?.let {
                    binding.enableSwitch.isChecked = it
                    setControlsEnabled(it)
                }
            }
            viewModel.loopSyncState.observe(viewLifecycleOwner) {
                it?.let {
                    binding.titleLabel.text = it.toDisplayString(context)
                    updateMinValue()
                }
            }
            viewModel.loopLengthState.observe(viewLifecycleOwner) {
                it?.let {
                    binding.subtitleLabel.text = it.toDisplayText(context)
                    updateMinValue()
                }
            }
        }

        selectionViewModel.selectedIndex.observe(viewLifecycleOwner) {
            it?.let { idx ->
                when (settingType) {
                    SettingType.LoopLength -> {
                        if (isCreativeLooper) {
                            // The two modes index different lists, loopLengths and
                            // loopLengthsWithZero, so the same idx can map to different entries,
                            // and the boolean argument differs between them.
                            viewModel.updateLoopLength(
                                SongLoopController.Companion.loopLengths[idx].value,
                                true
                            )
                        } else {
                            viewModel.updateLoopLength(
                                SongLoopController.Companion.loopLengthsWithZero[idx].value,
                                false
                            )
                        }
                    }

                    // Beat counts index the view model's own loopLengths list and pass the mode
                    // flag through.
                    SettingType.BeatCount ->
                        viewModel.setLoopLengthAt(viewModel.loopLengths[idx].value, isCreativeLooper)

                    else -> {}
                }
            }
        }
    }

    override fun onValueChanged(value: Float) {
        // toInt truncates toward zero, so a slider value of 3.7 is sent as 3.
        viewModel.setLoopLengthFlag(value.toInt(), isCreativeLooper)
    }

    private fun setControlsEnabled(current: Boolean) {
        binding.previewLayout.isEnabled = current
        // Disabled rows are drawn at 20% opacity.
        binding.previewLayout.alpha = if (current) 1F else 0.2F
        binding.settingsLayout.isEnabled = current
        binding.settingsLayout.alpha = if (current) 1F else 0.2F
    }

    private fun updateMinValue() {
        val sync: LooperBarLengthType?
        val length: LooperBeatCountType?
        if (isCreativeLooper) {
            sync = viewModel.loopStartState.value
            length = viewModel.loopEndState.value
        } else {
            sync = viewModel.loopSyncState.value
            length = viewModel.loopLengthState.value
        }
        if (sync == null || length == null) return

        // minimumDelayMs combines the bar-type value with the beat-count value, and its result
        // becomes the slider's lowest allowed value.
        val factor = TempoController.minimumDelayMs(sync.value, length.value)
        binding.volumeSlider.minValue = factor.toFloat()
    }

    private fun dismissPage(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onApplyClick(view: View) {
        applyLoopRange()
    }

    private fun onLoopEnabledChanged(isEnabled: Boolean) {
        viewModel.setLoopVisible(isEnabled)
    }

    private fun onAutoLoopChanged(isEnabled: Boolean) {
        viewModel.setLoopEnabled(isEnabled)
    }

    private fun showLoopLengthPicker(view: View) {
        settingType = SettingType.LoopLength
        // Each entry is selected when it equals the current state, and enabled when its value is
        // at or below the limit from countBars(loop count, length). If the count or length is
        // null, the limit is 16, so an entry with value 8 is enabled and one with 32 is not.
        val items = if (isCreativeLooper) {
            SongLoopController.Companion.loopLengths.map {
                PreferenceSettingInfo(
                    it.toDisplayString(context),
                    it == viewModel.loopStartState.value,
                    (it.value <= (
                        viewModel.loopCountState.value?.let {
                            viewModel.loopEndState.value?.let { ls ->
                                TempoController.countBars(it, ls.value)
                            }
                        } ?: 16
                    ))
                )
            }
        } else {
            SongLoopController.Companion.loopLengthsWithZero.map {
                PreferenceSettingInfo(
                    it.toDisplayString(context),
                    it == viewModel.loopSyncState.value,
                    (it.value <= (
                        viewModel.loopCountState.value?.let {
                            viewModel.loopLengthState.value?.let { ll ->
                                TempoController.countBars(it, ll.value)
                            }
                        } ?: 16
                    ))
                )
            }
        }
        // The choice is not returned here; it arrives through selectionViewModel.selectedIndex.
        val dlg = PreferenceSettingFragment.newInstance(
            getString(R.string.w4), ArrayList(items)
        )
        dlg.show(childFragmentManager, null)
    }

    private fun showBeatCountPicker(view: View) {
        settingType = SettingType.BeatCount
        // Same rules as the loop length picker, but the limit comes from countBarsCapped and
        // defaults to 4, so with no count a value of 4 stays enabled and 8 is disabled.
        val items = if (isCreativeLooper) {
            viewModel.loopLengths.map {
                PreferenceSettingInfo(
                    it.toDisplayText(context),
                    it == viewModel.loopEndState.value,
                    (it.value <= (
                        viewModel.loopCountState.value?.let {
                            viewModel.loopStartState.value?.let { ss ->
                                TempoController.countBarsCapped(it, ss.value)
                            }
                        } ?: 4
                    ))
                )
            }
        } else {
            viewModel.loopLengths.map {
                PreferenceSettingInfo(
                    it.toDisplayText(context),
                    it == viewModel.loopLengthState.value,
                    (it.value <= (
                        viewModel.loopCountState.value?.let {
                            viewModel.loopSyncState.value?.let { ss ->
                                TempoController.countBarsCapped(it, ss.value)
                            }
                        } ?: 4
                    ))
                )
            }
        }
        // Creative mode passes an extra string to the dialog; the other mode passes null.
        val dlg = PreferenceSettingFragment.newInstance(
            getString(R.string.t4),
            ArrayList(items),
            if (isCreativeLooper) getString(R.string.y4) else null
        )
        dlg.show(childFragmentManager, null)
    }

    private fun confirmSettings(view: View) {
        viewModel.setLoopPlaying(isCreativeLooper)
        // The analytics event is logged after the view model call, on every tap.
        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.confirmLoopSetting())
    }

    private fun applyLoopRange() {
        rangeWatcher.stop()
        val rsUpper = binding.volumeSlider.minValue
        val rsLower = binding.volumeSlider.maxValue
        // android.util.Range throws if its first bound is greater than its second, so minValue
        // must stay at or below maxValue. Each value the snapping reports is forwarded to
        // updateLoopValue.
        TempoUtils.snapTempoToRange(rangeWatcher, Range(rsUpper, rsLower)) { value ->
            updateLoopValue(value)
        }
        rangeWatcher.start()
    }

    private fun updateLoopValue(value: Float) {
        // Same truncation and view model call as onValueChanged, used for values produced by range
        // snapping.
        viewModel.setLoopLengthFlag(value.toInt(), isCreativeLooper)
    }

    companion object {
        /**
         * Stores the mode flag under the key that isCreativeLooper reads; a page created without
         * this factory has no arguments and runs in the non-creative mode.
         */
        fun newInstance(isCreative: Boolean): LooperSettingPage {
            val frag = LooperSettingPage()
            val args = Bundle().apply {
                putBoolean("arg_for_creative_looper", isCreative)
            }
            frag.arguments = args
            return frag
        }
    }
}
