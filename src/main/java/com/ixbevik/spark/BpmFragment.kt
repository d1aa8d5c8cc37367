package com.ixbevik.spark

import injection.FragmentInjector
import android.content.Context
import android.os.Bundle
import android.util.Range
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.ui.binding.ControlPanelBinding3
import app.ui2.BaseDialogFragment
import ui.UserInfo
import com.ixbevik.controls.CircularSlider
import com.ixbevik.spark.aijam.MidiPlayer
import com.ixbevik.spark.utilities.ElapsedTimer
import com.ixbevik.spark.utilities.TempoUtils
import api.ApiClient
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

/**
 * A dialog fragment that controls the BPM (beats per minute) of the metronome.
 * Provides UI to start/stop metronome, change BPM, and select the number of beats.
 */
class BpmFragment : BaseDialogFragment(), UserInfo {

    @Inject
    lateinit var metronomeEventTracker: ApiClient

    /**
     * Lower and upper BPM bounds for the tap picker's range. The slider's limits are not set from
     * these.
     */
    private val minBpm = 40f
    private val maxBpm = 300f

    /**
     * Started and stopped around each snapTempoToRange call in bindBpmPicker, so one instance is
     * reused for every click.
     */
    private val rangePicker = ElapsedTimer()

    /** Manages visual feedback for beat timing and metronome state */
    lateinit var timerController: TimerController

    /** View binding, only set between onCreateView and onDestroyView */
    private var binding: ControlPanelBinding3? = null

    /**
     * Inner class that manages beat button visuals while the metronome is playing.
     * Handles:
     * - Timer ticks (highlighting the beats up to the current position)
     * - Clicks on the border buttons
     * - Syncing button UI with metronome state
     */
    inner class TimerController {
        /**
         * Null while no beat animation runs. startTimer always replaces it with a fresh Timer.
         */
        private var timer: Timer? = null
        private val buttons: ArrayList<Button> = arrayListOf()
        private val borderButtons: ArrayList<Button> = arrayListOf()

        /**
         * Ticks run on the Timer's background thread, so view changes are posted to the UI thread.
         * If the fragment is detached, activity is null and the tick is dropped.
         */
        private fun updateProgressOnUi(value: Int) {
            activity?.runOnUiThread {
                highlightUpTo(value)
            }
        }

        /** Ensures only beats up to the current position are highlighted */
        private fun highlightUpTo(value: Int) {
            // For example, position 2 selects buttons 0 to 2 and clears button 3. A negative
            // position clears all.
            buttons.forEachIndexed { index, button ->
                if (index <= value) {
                    button.isSelected = true
                } else {
                    button.isSelected = false
                }
            }
        }

        /** Adds button and its visual counterpart to internal lists for syncing and interaction */
        fun addButtonPair(button: Button, borderButton: Button) {
            // Both lists stay index-aligned, so index i means the same beat in each.
            buttons.add(button)
            borderButtons.add(borderButton)
        }

        /** Binds click listeners to each border button to choose the number of beats */
        fun bindClickListeners() {
            // Syncs the initial selection with the player's beat count before any click is
            // possible.
            refreshButtonStates()
            borderButtons.forEachIndexed { index, button ->
                button.setOnClickListener { onStepClicked(index, this@BpmFragment, it) }
            }
        }

        /**
         * Sets the number of beats from the clicked border button.
         * The first border button is ignored.
         */
        private fun onStepClicked(index: Int, bpmFragment: BpmFragment, view: View) {
            // Index 0 is ignored, so the beat count cannot be set to 1 here. Index 1 gives 2 beats
            // and index 3 gives 4.
            if (index == 0) return
            bpmFragment.midiPlayer.setBeatsPerBar(index + 1)

            // Re-reads the beat count from the player, so the UI shows what it stored.
            refreshButtonStates()
        }

        /** Updates interactable states for all beat buttons */
        private fun refreshButtonStates() {
            // Exactly one border button is selected. With 3 beats per bar, that is index 2.
            borderButtons.forEachIndexed { idx, button ->
                button.isSelected = idx == (midiPlayer.getBeatsPerBar() - 1)
            }

            // Index 0 is skipped, so the first beat button is never disabled or cleared here. With
            // 3 beats, buttons 1 and 2 are enabled and button 3 is disabled.
            buttons.forEachIndexed { index, button ->
                if (index > 0) {
                    button.isSelected = false
                    if (index <= midiPlayer.getBeatsPerBar() - 1) {
                        button.isEnabled = true
                    } else {
                        button.isEnabled = false
                    }
                }
            }
        }

        /** Starts animation timer to update beat progress visually */
        fun startTimer() {
            // Stopping first keeps only one Timer thread polling the player.
            stopTimer() // Cancel any existing timer
            timer = Timer()

            // No initial delay, then a poll every 100 ms, about ten UI updates a second.
            timer?.schedule(
                TickTask(
                    this@BpmFragment,
                    this
                ), 0, 100
            )
        }

        /**
         * A TimerTask that periodically updates UI to reflect current beat progress.
         * Queries the current metronome position and reports it to the TimerController.
         */
        inner class TickTask(private val fragment: BpmFragment, private val controller: TimerController) :
            TimerTask() {
            override fun run() {
                // toInt truncates, so position 2.7 highlights up to button 2.
                val value = fragment.midiPlayer.getMetronomePosition().toInt()
                controller.updateProgressOnUi(value)
            }
        }

        /** Stops the beat animation timer */
        fun stopTimer() {
            // A cancelled Timer cannot be rescheduled, which is why startTimer creates a new one.
            timer?.cancel()
            timer = null
        }
    }

    /**
     * requireContext throws before attach, so the first access must come after onAttach.
     */
    private val midiPlayer: MidiPlayer by lazy {
        MidiPlayer.getInstance(requireContext())
    }

    override fun onAttach(context: Context) {
        // Injects before super.onAttach so metronomeEventTracker is set before any playback toggle
        // uses it.
        FragmentInjector.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container, because the dialog host adds the returned root.
        binding = ControlPanelBinding3.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        if (::timerController.isInitialized) {
            timerController.stopTimer()
        }
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // UI event listeners for back button, BPM slider, and play/pause toggle
        val binding = this.binding ?: return
        with(binding) {
            imageButton.setOnClickListener {
                popBackStack(it)
            }
            slider.bindSlider(this@BpmFragment)
            tenthButton.bindBpmPicker(binding, this@BpmFragment)
            ninthButton.bindPlayToggle(this@BpmFragment)

            // ✅ Setup TimerController with button pairs
            timerController = TimerController().apply {
                // Order sets the beat index: circle 1 is index 0, and at most four beats are
                // shown.
                addButtonPair(fifthButton, firstButton)
                addButtonPair(sixthButton, secondButton)
                addButtonPair(seventhButton, thirdButton)
                addButtonPair(eighthButton, fourthButton)
                bindClickListeners()
            }
            // ✅ If playing, immediately start timer
            if (midiPlayer.isMetronomeOn) {
                timerController.startTimer()
            }
        }
    }

    /** Pops the fragment off the back stack */
    private fun popBackStack(view: View) {
        activity?.supportFragmentManager?.popBackStack()
    }

    /** Initialises the slider with the current BPM and listens to its changes */
    private fun CircularSlider.bindSlider(fragment: BpmFragment) {
        this.value = fragment.midiPlayer.getMetronomeBpm().toFloat()
        this.delegate = fragment
    }

    /** Picks a new BPM between minBpm and maxBpm when the BPM button is clicked */
    private fun Button.bindBpmPicker(binding: ControlPanelBinding3, fragment: BpmFragment) {
        setOnClickListener { view ->
            rangePicker.start()

            // The snapped value is truncated when applied, so 120.6 becomes 120 BPM on the player,
            // the button and the slider.
            TempoUtils.snapTempoToRange(rangePicker, Range(minBpm, maxBpm)) {
                val bpmValue = it.toInt()
                fragment.midiPlayer.setMetronomeBpm(bpmValue)
                (view as Button).text = bpmValue.toString()
                binding.slider.value = bpmValue.toFloat()
            }

            rangePicker.stop()
        }
        text = fragment.midiPlayer.getMetronomeBpm().toString()
    }

    /** Binds the play/pause toggle */
    private fun View.bindPlayToggle(fragment: BpmFragment) {
        isSelected = fragment.midiPlayer.isMetronomeOn
        setOnClickListener {
            // Decides from the player's state, not the view's selected flag.
            if (fragment.midiPlayer.isMetronomeOn) {
                stopPlayback()
            } else {
                startPlayback()
            }
            // Re-reads the player afterwards, so the toggle shows the actual resulting state.
            isSelected = fragment.midiPlayer.isMetronomeOn
        }
    }

    /** Starts metronome and timer UI */
    private fun startPlayback() {
        timerController.startTimer()
        midiPlayer.startMetronome()
        metronomeEventTracker.trackMetronomeStarted()
    }

    /** Stops metronome and timer UI */
    private fun stopPlayback() {
        timerController.stopTimer()
        midiPlayer.stopMetronome()
        metronomeEventTracker.trackMetronomeStopped()
    }

    /**
     * Called when the slider changes, updates BPM and UI.
     */
    override fun onValueChanged(value: Float) {
        // The slider may report from another thread. Without an activity, the change is not
        // applied.
        activity?.runOnUiThread {
            updateBpmDisplay(value)
        }
    }

    /**
     * Updates the BPM display and applies the change to the metronome.
     */
    private fun updateBpmDisplay(value: Float) {
        // Truncates, so 99.9 becomes 99.
        val bpm = value.toInt()
        binding?.tenthButton?.text = bpm.toString()
        midiPlayer.setMetronomeBpm(bpm)
    }
}
