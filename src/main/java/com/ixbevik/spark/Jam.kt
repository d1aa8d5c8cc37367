/*
 * Runs a record-then-generate jam flow. The user picks a drummer page and sets a tempo by tapping
 * or with the steppers, then starts. An animated count-in plays, microphone audio is recorded to
 * an m4a file, and the recording is converted to a MIDI zip through the convert view model. The
 * private JamState field changes only through transitionTo, and each state runs its own screen and
 * teardown steps. Coroutine tickers pace the count-in, level metering and metronome. A track
 * selection panel offers another path that loads a prepared project, and the tempo is kept in
 * shared preferences.
 */
package com.ixbevik.spark

import B7.a_2
import android.Manifest
import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Range
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding3.view.clicks
import com.ixbevik.aijam.AIJamError
import com.ixbevik.aijam.Bars
import com.ixbevik.aijam.Beats
import com.ixbevik.controls.StepOperator
import com.ixbevik.spark.aijam.AijamPagerAdapter
import com.ixbevik.spark.aijam.BeatsBarsPicker
import com.ixbevik.spark.aijam.BeatsBarsViewModel
import com.ixbevik.spark.aijam.Drummer
import com.ixbevik.spark.aijam.DrummerConfig
import com.ixbevik.spark.aijam.DrummerFragment
import com.ixbevik.spark.aijam.DrummerSettings
import com.ixbevik.spark.aijam.MidiPlayer
import com.ixbevik.spark.aijam.MidiProject
import com.ixbevik.spark.architecture.extension.conceal
import com.ixbevik.spark.architecture.extension.gone
import com.ixbevik.spark.architecture.extension.invisible
import com.ixbevik.spark.architecture.extension.reveal
import com.ixbevik.spark.architecture.extension.visible
import com.ixbevik.spark.architecture.helper.M4aDecodeHelper
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.song.TrackSelectionInfo
import com.ixbevik.spark.architecture.model.storage.PreferenceStorage
import com.ixbevik.spark.architecture.viewmodel.song.LiveJamViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.song.TrackSelectionViewModelImpl
import com.ixbevik.spark.config.PGWebConfig
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.event.permission.PermissionEventTracker
import com.ixbevik.spark.storage.Jam.SmartJamPreferenceStorage
import com.ixbevik.spark.utilities.AnalyticsDispatcher as Analytics
import com.ixbevik.spark.utilities.ElapsedTimer
import com.ixbevik.spark.utilities.FeelBarFormatter
import com.ixbevik.spark.utilities.FunctionLockDialog
import com.ixbevik.spark.utilities.MessageDialog
import com.ixbevik.spark.utilities.TaggedLogger
import com.ixbevik.spark.utilities.beatIntervalMillis
import com.ixbevik.spark.utilities.beatsTitleRes
import com.ixbevik.spark.utilities.detectTempo
import com.ixbevik.spark.utilities.dpToPx
import com.ixbevik.spark.utilities.launchTask
import com.ixbevik.spark.utilities.openUrl
import com.ixbevik.spark.utilities.setViewWidth
import com.ixbevik.spark.view.BpmCountingView
import app.ui.binding.SmartJamBinding
import databinding.SmartJamCardBinding
import app.di.ViewModelFactory
import app.ui2.BaseDialogFragment
import dialog.LoadingDialog
import flags.FirstTimeFlags
import hint.JamHintDialog
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import logging.Logger
import result.ActivityResultHandler
import viewmodels.LiveJamViewModel
import viewmodels.MidiConvertViewModel
import viewmodels.MidiConvertViewModelImpl
import app.looper2.TrackSelectionViewModel

@SuppressLint("CheckResult")
class Jam : BaseDialogFragment(), LifecycleObserver, ActivityResultHandler {

    /**
     * Scoped to the activity through the injected factory, so other fragments of the same activity
     * get the same instance; lazy because requireActivity and viewModelFactory are usable only
     * after attach and injection.
     */
    private val liveJamViewModel: LiveJamViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(LiveJamViewModelImpl::class.java)
    }

    private val trackSelectionViewModel: TrackSelectionViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(TrackSelectionViewModelImpl::class.java)
    }

    private val midiConvertViewModel: MidiConvertViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(MidiConvertViewModelImpl::class.java)
    }

    /**
     * Fragment-scoped; onBeatsBarsClick seeds its value before opening the picker, and
     * onViewCreated observes it to apply the chosen beats and bars.
     */
    private val beatsBarsViewModel: BeatsBarsViewModel by viewModels()

    /**
     * Cleared by ensureMidiReady when it must start processing with a subtask, and set back to
     * true when that subtask runs after conversion succeeds.
     */
    private var midiReady = true

    /**
     * Singleton built from the application context, so it can outlive this fragment's view.
     */
    private val midiPlayer by lazy {
        MidiPlayer.getInstance(requireContext().applicationContext)
    }

    /**
     * Recording output and converter input; each recording overwrites the previous file at this
     * path.
     */
    private val sourceFilePath by lazy {
        "${context?.filesDir?.absoluteFile}/jam_source.m4a"
    }

    /**
     * Resolves to the same file as sourceFilePath.
     */
    private val recordingPath by lazy {
        sourceFilePath
    }

    /**
     * Zip written by convertMidi in processJam and handed to MidiProject.setZipPath in
     * startSelectedTrack.
     */
    private val midiZipPath by lazy {
        "${context?.filesDir?.absolutePath}/.tmp/midi.zip"
    }

    /**
     * Started when the state enters Learning and stopped in completeRecording.
     */
    private val countdownTimer = ElapsedTimer()

    /**
     * Index into DrummerSettings.all, with -1 meaning no drummer is selected. showDrummerSettings
     * sets it and cancelRecordingUi resets it, so most readers range-check it before indexing.
     */
    private var selectedIndex = -1

    /**
     * Item clicks report the page index, which onDrummerClicked uses as an index into
     * DrummerSettings.all.
     */
    private val drummerAdapter by lazy {
        AijamPagerAdapter(childFragmentManager).apply {
            onItemSelect {
                onDrummerClicked(it)
            }
        }
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        // positionOffset goes from 0 to 1 as the page at position slides away. At offset 0.3 the
        // current page's content alpha is 0.7 and both neighbours get 0.3, so the two cross-fade
        // during a swipe.
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            //fade out content when moving to left page
            val currentFragment = drummerAdapter.getItem(position) as? DrummerFragment
            currentFragment?.setContentAlpha(1 - positionOffset)

            //fade in content when returning to current page
            val returningIndex = position + 1
            if (returningIndex < drummerAdapter.count) {
                val returnFragment = drummerAdapter.getItem(returningIndex) as? DrummerFragment
                returnFragment?.setContentAlpha(positionOffset)
            }

            val leftIndex = position - 1
            if (leftIndex >= 0) {
                val leftFragment = drummerAdapter.getItem(leftIndex) as? DrummerFragment
                leftFragment?.setContentAlpha(positionOffset)
            }
        }

        override fun onPageSelected(position: Int) {

        }
    }

    /**
     * Starts at ReadyToLearn and is assigned only inside transitionTo.
     */
    private var state: JamState = JamState.ReadyToLearn

    /**
     * Drives tap-tempo detection in onTempoTap; it is stopped and restarted on each tap.
     */
    private val levelTracker = ElapsedTimer()

    /**
     * Metering loop started in startRecording; stopListeningTicker cancels it together with
     * recordingTicker.
     */
    private var recordingJob: Job? = null
    /**
     * Metronome ticker and its draining job; stopMetronome cancels both and nulls them after the
     * job has joined.
     */
    private var metronomeTicker: ReceiveChannel<Unit>? = null
    private var metronomeJob: Job? = null
    /**
     * Set by stopRecorder so the metering and metronome loops exit; only restart clears it, so a
     * new recording needs a pass through ReadyToLearn.
     */
    private var recordingStopped = false
    /**
     * Current tempo. Zero means no tempo has been set yet, which keeps the start button disabled
     * in showDrummerSettings.
     */
    private var bpm = 0

    /**
     * Non-null only between onCreateView and onDestroyView, so view access elsewhere goes through
     * binding?. and becomes a no-op after the view is gone.
     */
    private var binding: SmartJamBinding? = null

    /**
     * Assigned only after MediaRecorder.start succeeds, so stopRecorder never calls stop on a
     * recorder that failed to start.
     */
    private var recorder: MediaRecorder? = null

    private var lockDialog: FunctionLockDialog? = null

    private var gestureDetector: GestureDetector? = null

    private var loadingDialog: LoadingDialog? = null
    private var recordingTicker: ReceiveChannel<Unit>? = null
    private var listeningJob: Job? = null
    private var listeningTicker: ReceiveChannel<Unit>? = null

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var preferenceStorage: PreferenceStorage

    @Inject
    lateinit var smartJamPreferenceStorage: SmartJamPreferenceStorage

    companion object {
        /**
         * Matched in onRequestPermissionsResult so that only this request's outcome is tracked.
         */
        private const val RECORD_PERMISSION_REQUEST = 3000

        private val logger = TaggedLogger().apply { setTag("[JAM]") }

        fun newInstance() = Jam()
    }

    /**
     * Registered on the process lifecycle in onCreate, so it fires when the whole app goes to the
     * background. Returning to ReadyToLearn runs restart, which stops the recorder, the tickers
     * and the MIDI engine.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onBackground() {
        if (state != JamState.ReadyToLearn) {
            transitionTo(JamState.ReadyToLearn)
        }
    }

    override fun onAttach(context: Context) {
        a_2.b(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        a_2.b(this)

        // Removed again in onDestroy, so the fragment does not stay registered with the
        // process-wide lifecycle after it is gone.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // Restores the last saved tempo, or 0 if none was saved; updateBpm writes the same value
        // back to preferences.
        updateBpm(context?.loadSavedBpm() ?: 0)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Kept in the field until onDestroyView clears it; the local copy is returned as the root
        // view.
        val binding = SmartJamBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding
        if (binding != null) {
            binding.closeButton.setOnClickListener {
                onTrackCloseClick(binding)
            }

            val card = binding.card
            // Persisted per-drummer settings are loaded into the shared DrummerSettings before the
            // pager adapter is attached.
            DrummerSettings.update(smartJamPreferenceStorage.loadDrummerSettings())
            // 加入 Drummer
            card.drummerPager.adapter = drummerAdapter
            // Dots follow the pager's pages; the page-change listener below handles the content
            // fade between neighbouring drummers.
            card.tabDots.setupWithViewPager(card.drummerPager)
            card.drummerPager.addOnPageChangeListener(pageChangeListener)

            // Beats Bars
            card.beatsBarsButton.setOnClickListener {
                onBeatsBarsClick()
            }

            card.tempoTap.setOnClickListener {
                onTempoTap(card)
            }

            // Tempo +/-
            card.tempoPlus.apply {
                // Each step adds to bpm and then caps it at 300; bpm 295 with step 10 becomes 305
                // and is then capped to 300. Both calls save to preferences, and the label shows
                // the final value.
                setStepChangeListener(object : StepOperator.StepChangeListener {
                    override fun onStepChanged(step: Int) {
                        updateBpm(bpm + step)
                        updateBpm(min(300, bpm))
                        card.bpmValue.text = bpm.toString()
                    }
                })
                setConstantSpeedChangeListener(object : StepOperator.ConstantSpeedChangeListener {
                    override fun onConstantSpeedChanged() {
                        // round up to the next multiple of 10
                        val step = if (bpm % 10 == 0) 10 else 10 - bpm % 10
                        // Example: bpm 123 gives step 7 and lands on 130; at 130 the step is a
                        // full 10, giving 140, still capped at 300.
                        updateBpm(bpm + step)
                        updateBpm(min(300, bpm))
                        card.bpmValue.text = bpm.toString()
                    }
                })
            }

            card.tempoMinus.apply {
                setStepChangeListener(object : StepOperator.StepChangeListener {
                    override fun onStepChanged(step: Int) {
                        // The minus stepper mirrors the plus one, with a floor of 40 instead of a
                        // cap of 300.
                        updateBpm(bpm - step)
                        updateBpm(max(40, bpm))
                        card.bpmValue.text = bpm.toString()
                    }
                })
                setConstantSpeedChangeListener(object : StepOperator.ConstantSpeedChangeListener {
                    override fun onConstantSpeedChanged() {
                        // round down to the previous multiple of 10
                        val step = if (bpm % 10 == 0) 10 else bpm % 10
                        // Example: bpm 123 gives step 3 and lands on 120; at 120 the step is 10,
                        // giving 110, and the result never goes below 40.
                        updateBpm(bpm - step)
                        updateBpm(max(40, bpm))
                        card.bpmValue.text = bpm.toString()
                    }
                })
            }

            // throttleFirst drops repeat taps within one second so two countdowns cannot start
            // together. Without the microphone permission the tap only triggers the request; until
            // the hint is dismissed, the countdown starts from the hint dialog's callback instead.
            card.jamStart.clicks()
                    .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                    .subscribe {
                        if (checkRecordPermission()) {
                            if (!preferenceStorage.isJamHintDismissed()) {
                                JamHintDialog.newInstance {
                                    showCountdown()
                                }.show(childFragmentManager, null)
                                return@subscribe
                            }
                            showCountdown()
                        }
                    }

            card.jamRestart.setOnClickListener { onRestartClick() }
            card.errorRestart.setOnClickListener { onErrorRestartClick() }
            card.listeningDone.setOnClickListener { completeRecording() }

            // The picker reports its choice through beatsBarsViewModel, and onBeatsChanged applies
            // it to the selected drummer.
            beatsBarsViewModel.beatsBars.observe(viewLifecycleOwner, Observer {
                onBeatsChanged(binding, it)
            })

            binding.trackConfirm.setOnClickListener { startSelectedTrack(binding) }
            binding.trackSelectionClose.setOnClickListener { onTrackSelectionClose(binding) }

            // Choosing a track previews it, and the play/pause control toggles that preview on the
            // shared MidiPlayer.
            binding.trackSelection.setItemSelectListener { _, trackNumber -> onTrackSelected(trackNumber) }

            binding.trackSelection.setPlayPauseListener { track, trackNumber -> onTrackPlayPause(track, trackNumber) }
        }

        gestureDetector = GestureDetector(context, GestureListener())

        with(liveJamViewModel) {
            // Any non-null value first dismisses the current loading dialog; true then creates and
            // shows a fresh one, so at most one is on screen.
            isLoading().observe(viewLifecycleOwner, Observer {
                it?.let {
                    loadingDialog?.dismissAllowingStateLoss()
                    if (it) {
                        loadingDialog = LoadingDialog.create(R.layout.track_mix_loading)
                        loadingDialog?.show(childFragmentManager, null)
                    }
                }
            })
            // Ignored while the fragment is hidden. transitionTo(MidiReady) runs before the global
            // player is toggled, and both happen only when an activity is attached.
            openPlayer().observe(viewLifecycleOwner, Observer {
                if (it == true && !isHidden) {
                    loadingDialog?.dismissAllowingStateLoss()
                    activity?.supportFragmentManager?.let { fm ->
                        transitionTo(JamState.MidiReady)
                        GlobalPlayerController.getInstance().toggleCurrentPlayer(fm)
                    }
                }
            })
            // Starts the live jam view model's load, whose loading and open-player results feed
            // the two observers above.
            load()
        }

        trackSelectionViewModel.tracksState().observe(viewLifecycleOwner, Observer { state ->
            state?.let {
                onTrackStateChanged(it)
            }
        })

        // On the first jam the permission is requested up front, and the flag is cleared whatever
        // the user answers.
        if (preferenceStorage.isFirstJam()) {
            checkRecordPermission()
            preferenceStorage.setFirstJam(false)
        }
    }

    /**
     * Does nothing when the target equals the current state, so repeated requests do not rerun
     * side effects. The state is assigned before the branch runs, so nested transitions started by
     * a branch see the new state. PrepareLearning falls into the empty else branch.
     */
    private fun transitionTo(newState: JamState) {
        logger.child("[MIDI]").d("JamState $newState")

        if (newState == state) {
            return
        }

        state = newState

        when (newState) {
            JamState.ReadyToLearn -> restart()
            JamState.Learning -> {
                // Order matters: the listening UI is shown first, then the timer is started, then
                // startRecording; a failed start there transitions back to ReadyToLearn.
                if (checkRecordPermission()) {
                    showListeningUi()
                    countdownTimer.start()
                    startRecording()
                }
            }
            JamState.JamProcessing -> {
                showProcessingUi()
            }
            JamState.MidiReady -> {
                onMidiReady()
            }
            else -> {
            }
        }
    }

    /**
     * A code known to AIJamError maps to its title string; any other code gives the generic error
     * string formatted with the number.
     */
    private fun getErrorMessage(error: Int) = AIJamError.fromCode(error)?.titleResID?.let { id -> getString(id) }
            ?: getString(R.string.jam_error_code, error)

    /**
     * The backdrop click is removed so a tap cannot reset the error screen; only errorRestart
     * leads back. Wrapper alpha is restored to 1 because cancelRecordingUi leaves it at 0.
     */
    private fun showError(errorCode: Int, message: String) {
        binding?.sceneRoot?.setOnClickListener(null)
        binding?.card?.run {
            learningWrapper.visible(false)
            learningWrapper.alpha = 1.0f
            listeningControlsGroup.invisible(false)
            learningCountdownView.invisible(false)
            drummerPager.invisible(false)
            tabDots.invisible(false)
            tempoWrapper.gone(false)
            bpmWrapper.invisible(false)
            bpmLabel.invisible(false)
            composingAnimation.cancelAnimation()
            composingAnimation.invisible(false)
            learningTitle.text = getErrorMessage(errorCode)
            learningDesc.text = message
            jamRestart.gone(false)
            errorRestart.visible(false)
            posterAlert.visible(false)
        }
    }

    /**
     * Does nothing without a valid selection. The countdown dots turn white here, while the
     * count-in in showCountdown draws them red.
     */
    private fun showListeningUi() {
        binding?.sceneRoot?.setOnClickListener(null)
        binding?.card?.run {
            if (selectedIndex in 0 until DrummerSettings.all.size) {
                val selectedScene = DrummerSettings.all[selectedIndex]
                learningWrapper.visible(false)
                learningTitle.text = getString(R.string.jam_listening_title)
                learningDesc.text = getString(R.string.jam_listening_desc, selectedScene.bars.value)
                listeningControlsGroup.visible(false)
                drummerPager.invisible(false)
                tabDots.invisible(false)
                tempoWrapper.gone(false)
                bpmWrapper.invisible(false)
                bpmLabel.invisible(false)
                composingAnimation.invisible(false)
                composingAnimation.cancelAnimation()
                listeningDone.isSelected = false
                learningCountdownView.setDot(selectedScene.beats, BpmCountingView.DotDrawable.WHITE)
            }
        }
    }

    /**
     * The index is not range-checked here; callers pass a pager index or a previous selectedIndex.
     * Showing the settings also sets the backdrop click, so tapping outside returns to the pager
     * through cancelRecordingUi.
     */
    private fun showDrummerSettings(index: Int) {
        binding?.card?.let {
            val holder = DrummerSettings.all[index]
            selectedIndex = index
            it.beatsBarsGroup.visibility = if (holder.drummer.enableBeatsBars) View.VISIBLE else View.GONE
            it.beatsText.text = getString(beatsTitleRes(holder.beats))
            it.barsText.text = getString(R.string.jam_bars_count, holder.bars.value)

            // The tap button is 142 dp wide when the beats/bars control shares the row and 168 dp
            // when that control is hidden.
            val tapWidth = if (holder.drummer.enableBeatsBars) 142f else 168f
            setViewWidth(it.tempoTap, dpToPx(tapWidth, requireContext()).toInt())
            it.drummerPager.gone(false)
            it.tabDots.gone(false)
            it.tempoWrapper.visible(false)

            val conversionBitmap = BitmapFactory.decodeResource(resources, holder.drummer.poster)
            val drawable = RoundedBitmapDrawableFactory.create(resources, conversionBitmap)
            // Half the larger side as corner radius turns a square poster into a circle.
            drawable.cornerRadius = max(conversionBitmap.width, conversionBitmap.height) / 2f
            it.poster.setImageDrawable(drawable)

            // Without a tempo (bpm 0) the start button is disabled, the bpm readout is hidden and
            // the description is shown instead.
            it.jamStart.isEnabled = bpm != 0
            it.bpmValue.text = bpm.toString()
            it.bpmWrapper.visibility = if (bpm != 0) View.VISIBLE else View.INVISIBLE
            if (bpm != 0) {
                it.bpmLabel.text = getString(R.string.jam_bpm_label)
            }
            it.bpmDesc.visibility = if (bpm != 0) View.INVISIBLE else View.VISIBLE
        }
        binding?.sceneRoot?.setOnClickListener(this::onSceneClick)
    }

    private fun onSceneClick(view: View) {
        cancelRecordingUi()
    }

    /**
     * Returns the screen to the drummer pager. It clears the shared MidiPlayer and the selection,
     * resets the track selection panel, and puts the poster back to 560 dp with guidelines at 0.4
     * and 0.58, the starting point that updateLearningLayout animates from.
     */
    private fun cancelRecordingUi() {
        MidiPlayer.getInstance(requireContext()).clear()
        selectedIndex = -1

        binding?.run {
            content.alpha = 1.0f
            sceneRoot.setOnClickListener(null)
            sceneRoot.visible()
            trackSelection.reset()
            trackSelectionGroup.visibility = View.GONE
            trackImage.alpha = 0.0f
            card.run {
                composingAnimation.invisible(false)
                composingAnimation.cancelAnimation()

                drummerPager.visible(false)
                tabDots.visible(false)
                tempoWrapper.gone(false)

                learningWrapper.invisible(false)
                learningWrapper.alpha = 0.0f

                posterTopGuideline.setGuidelinePercent(0.4f)
                posterBottomGuideline.setGuidelinePercent(0.58f)
                val layoutParams = poster.layoutParams
                layoutParams.width = dpToPx(560f, requireContext()).toInt()
                layoutParams.height = layoutParams.width
                poster.layoutParams = layoutParams

                drummerInfo.alpha = 1.0f

                jamRestart.visible(false)
                errorRestart.gone(false)
                posterAlert.gone(false)
            }
        }
    }

    /**
     * Shown while conversion runs: the composing animation plays and the tempo and pager controls
     * are hidden until MidiReady or an error.
     */
    private fun showProcessingUi() {
        binding?.sceneRoot?.setOnClickListener(null)
        binding?.card?.run {
            learningWrapper.visible(false)
            learningTitle.text = getString(R.string.jam_processing_title)
            learningDesc.text = getString(R.string.jam_processing_desc)
            listeningControlsGroup.invisible(false)
            learningCountdownView.invisible(false)
            drummerPager.invisible(false)
            tabDots.invisible(false)
            tempoWrapper.gone(false)
            bpmWrapper.invisible(false)
            bpmLabel.invisible(false)
            composingAnimation.visible(false)
            composingAnimation.playAnimation()
        }
    }

    /**
     * On Success, the first entry's image is loaded and the image grows from 0 to track_image_size
     * while fading in over 300 ms. The selection group appears when both animations end. Any other
     * State hides the scene and shows the unexpected-error screen.
     */
    private fun onTrackStateChanged(state: State) {
        if (state is State.Success<*>) {
            binding?.let {
                it.sceneRoot.reveal()
                Glide.with(this)
                        .load(((state.data as List<*>)[0] as TrackSelectionInfo).imgResource)
                        .into(it.trackImage)
                val set = AnimatorSet()
                val widthAnim = ValueAnimator.ofInt(0, resources.getDimensionPixelSize(R.dimen.track_image_size))
                        .setDuration(300L)
                widthAnim.addUpdateListener { animator ->
                    val layoutParams = it.trackImage.layoutParams
                    layoutParams.width = animator.animatedValue as? Int ?: 0
                    layoutParams.height = animator.animatedValue as? Int ?: 0
                    it.trackImage.layoutParams = layoutParams
                }
                val alphaAnim = ValueAnimator.ofFloat(0f, 1f).setDuration(300L)
                alphaAnim.addUpdateListener { animator ->
                    it.trackImage.alpha = animator.animatedValue as? Float ?: 0.0f
                }
                set.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        it.trackSelectionGroup.visibility = View.VISIBLE
                    }
                })
                set.playTogether(widthAnim, alphaAnim)

                set.start()
            }
            return
        }
        binding?.sceneRoot?.visibility = View.GONE
        binding?.trackSelectionGroup?.conceal()
        showError(AIJamError.Unexpected.code, AIJamError.Unexpected.message(requireContext()))
    }

    /**
     * Called from the start button and from the hint dialog's callback. The background shrink runs
     * first for 300 ms, then the hint and wrapper fade in, then the countdown and restart button
     * fade in. When the set ends, a beat-paced count-in runs before the state moves to Learning.
     */
    fun showCountdown() {
        binding?.content?.alpha = 0.5f
        binding?.sceneRoot?.setOnClickListener(null)
        midiPlayer.stopPlaying()
        binding?.card?.let { card ->
            if (selectedIndex in 0 until DrummerSettings.all.size) {
                val savedDrummer = DrummerSettings.all[selectedIndex]
                card.run {
                    learningCountdownView.setDot(savedDrummer.beats, BpmCountingView.DotDrawable.RED)
                    learningCountdownView.reset()
                    val set = AnimatorSet()
                    // Used as the end of the animated range rather than as a pixel size:
                    // updateLearningLayout divides by it, so value/radius runs from 0 to 1.
                    val radius = 18f
                    val backgroundAnim = ValueAnimator.ofFloat(0f, radius).setDuration(300L)
                    backgroundAnim.addUpdateListener {
                        updateLearningLayout(radius, card, it)
                    }
                    val hintAnim = ObjectAnimator.ofFloat(learningHint, "alpha", 0f, 1f).setDuration(1000L)
                    val wrapperAnim = ObjectAnimator.ofFloat(learningWrapper, "alpha", 0f, 1f).setDuration(300L)
                    val countdownAnim = ObjectAnimator.ofFloat(learningCountdownView, "alpha", 0f, 1f).setDuration(500L)
                    val restartAnim = ObjectAnimator.ofFloat(jamRestart, "alpha", 0f, 1f).setDuration(500L)

                    set.play(backgroundAnim).before(hintAnim)
                    set.play(hintAnim).with(wrapperAnim).before(countdownAnim)
                    set.play(countdownAnim).with(restartAnim)
                    set.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {

                            // The fragment may have been hidden while the animation ran, in which
                            // case no count-in is started.
                            if (isHidden) {
                                return
                            }

                            val beatLength = beatIntervalMillis(bpm, savedDrummer.sound.note,
                                    savedDrummer.beats == Beats.BEATS_TRIPLET).toLong()

                            // The count-in waits 12 ticks for triplet feel and 4 otherwise.
                            val beats = if (savedDrummer.beats == Beats.BEATS_TRIPLET) {
                                12
                            } else {
                                4
                            }

                            // With zero initial delay the first tick arrives at once, so 4 ticks
                            // span three intervals; with a 500 ms beat the count-in lasts about
                            // 1.5 s. The job is kept so stopMetronome and restart can cancel it.
                            listeningTicker = ticker(beatLength, 0L)
                            listeningJob = launchTask {
                                // count-in before listening starts
                                listeningTicker?.let { ticks -> repeat(beats) { ticks.receive() } }
                                // The transition is posted to the UI thread and skipped if the
                                // fragment was hidden during the count-in.
                                activity?.runOnUiThread {
                                    if (!isHidden) {
                                        transitionTo(JamState.Learning)
                                    }
                                }
                            }
                        }
                    })

                    // Start values are set before set.start so each ObjectAnimator fades in from
                    // zero instead of from leftover alphas.
                    learningWrapper.alpha = 0.0f
                    learningWrapper.visible(false)
                    drummerPager.invisible(false)
                    tabDots.invisible(false)
                    tempoWrapper.gone(false)
                    bpmWrapper.invisible(false)
                    bpmLabel.invisible(false)
                    listeningProgress.progress = 0
                    listeningControlsGroup.invisible(false)
                    learningCountdownView.visible(false)
                    learningCountdownView.alpha = 0.0f
                    jamRestart.visible(false)
                    jamRestart.alpha = 0.0f
                    learningTitle.text = getString(R.string.jam_get_ready)
                    learningDesc.text = ""
                    learningHint.alpha = 0.0f
                    set.start()
                }
            }
        }
    }

    /**
     * Maps value from 0 to radius (18) onto the layout: the top guideline goes from 0.4 to 0.25,
     * the poster width from 560 to 132 dp, and drummer info alpha from 1 to 0. At value 9 this
     * gives 0.325, 346 dp and 0.5.
     */
    private fun updateLearningLayout(radius: Float, card: SmartJamCardBinding, it: ValueAnimator) {
        val value = it.animatedValue as Float
        card.posterTopGuideline.setGuidelinePercent(0.4f - 0.15f / radius * value)
        card.posterBottomGuideline.setGuidelinePercent(0.4f)
        val layoutParams = card.poster.layoutParams
        layoutParams.width = dpToPx(560f - 428f / radius * value, requireContext()).toInt()
        layoutParams.height = layoutParams.width
        card.poster.layoutParams = layoutParams
        card.drummerInfo.alpha = 1f - value / radius
    }

    private fun startRecording() {
        // Configures mono AAC at 44.1 kHz and 128 kbps in an MPEG-4 container, written to
        // sourceFilePath.
        val mediaRecorder = MediaRecorder()
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        mediaRecorder.setAudioChannels(1)
        mediaRecorder.setAudioSamplingRate(44100)
        mediaRecorder.setAudioEncodingBitRate(128000)

        mediaRecorder.setOutputFile(sourceFilePath)

        try {
            mediaRecorder.prepare()
        } catch (e: IOException) {
            // If prepare fails, the user sees the reason, the recorder is released and the flow
            // returns to ReadyToLearn, which resets the UI.
            MessageDialog()
                    .message(getString(R.string.record_prepare_failed, e.localizedMessage))
                    .show(childFragmentManager, "RECORD")
            mediaRecorder.release()
            transitionTo(JamState.ReadyToLearn)
            return
        }

        // Without a valid selection the prepared recorder is released and the state stays
        // Learning.
        if (selectedIndex !in 0 until DrummerSettings.all.size) {
            mediaRecorder.release()
            return
        }

        val savedDrummer = DrummerSettings.all[selectedIndex]
        // 240000 is four beats of 60000 ms, so this is the length of the chosen bars in ms. At 120
        // bpm with 4 bars it is 2000 × 4 = 8000 ms; bpm 0 gives infinity, which the clamp below
        // caps.
        val duration = 240_000f / bpm * savedDrummer.bars.value

        // progress is updated in 100 steps over the clamped recording length
        val meteringInterval = (when {
            // The length is clamped to 200–48000 ms before dividing by 100, so a tick lasts 2–480
            // ms; 8000 ms gives 80 ms per tick.
            duration > 48000f -> 48000f
            duration < 200f -> 200f
            else -> duration
        } / 100).toLong()

        recordingTicker = ticker(meteringInterval, 0L)
        // Each pass reads the amplitude before waiting for the tick, so early readings are 0 until
        // recorder is assigned after start. After 100 ticks the UI thread stops the recorder and
        // starts conversion. Setting recordingStopped ends the loop early without doing either.
        recordingJob = launchTask {
            for (i in 0 until 100) {
                if (recordingStopped) {
                    return@launchTask
                }

                val maxAmplitude = recorder?.maxAmplitude ?: 0

                recordingTicker?.receive()

                activity?.runOnUiThread {
                    updateLevel(maxAmplitude, i, savedDrummer)
                }
            }

            activity?.runOnUiThread {
                notifyRecordingHandler()
            }
        }

        // A stop that arrived while the recorder was being prepared skips the metronome and start.
        if (recordingStopped) {
            return
        }

        val beatLength = beatIntervalMillis(bpm, savedDrummer.sound.note,
                savedDrummer.beats == Beats.BEATS_TRIPLET).toLong()
        metronomeTicker = ticker(beatLength, 0L)
        // The loop body only checks recordingStopped and breaks, so the job ends on the first tick
        // after a stop or when the ticker is cancelled.
        metronomeJob = metronomeTicker?.let { ticks ->
            launchTask {
                for (tick in ticks) {
                    if (recordingStopped) {
                        break
                    }
                }
            }
        }

        // If start fails, the metering job and its ticker are cancelled, the state returns to
        // ReadyToLearn and the metronome is stopped; recorder stays null.
        try {
            mediaRecorder.start()
        } catch (e: IllegalStateException) {
            MessageDialog()
                    .message(getString(R.string.record_start_failed, e.localizedMessage))
                    .show(childFragmentManager, "RECORD")
            mediaRecorder.release()
            launchTask { stopListeningTicker() }
            transitionTo(JamState.ReadyToLearn)
            stopMetronome()
            return
        }

        recorder = mediaRecorder
    }

    /**
     * Both meters show the same mono level. At progress 50, halfway through the recording, the
     * Done button is highlighted for every drummer except Drummer.Jarvis.
     */
    private fun updateLevel(level: Int, progress: Int, savedDrummer: DrummerSettings) {
        binding?.card?.let {
            it.levelMeterLeft.setLevel(level)
            it.levelMeterRight.setLevel(level)
            it.listeningProgress.progress = progress

            if (progress == 50 && savedDrummer.drummer != Drummer.Jarvis) {
                it.listeningDone.isSelected = true
            }
        }
    }

    /**
     * Called when metering reaches 100 ticks. The recorder stops at once, while conversion is
     * posted to the main looper so it runs after the current callback.
     */
    private fun notifyRecordingHandler() {
        stopRecorder()

        val handler = Handler(Looper.getMainLooper())
        handler.post {
            ensureMidiReady(null)
        }
    }

    /**
     * Process file from recording, and generating midi file for engine
     */
    private fun processJam(subtask: () -> Unit) {
        // Without a valid selection nothing is processed and the state is unchanged.
        if (selectedIndex !in 0 until DrummerSettings.all.size) {
            return
        }

        val savedDrummer = DrummerSettings.all[selectedIndex]
        transitionTo(JamState.JamProcessing)
        logger.i("Jam with ${savedDrummer.drummer}")
        // Any beats value other than triplet is sent to the converter as four beats.
        val beats = if (savedDrummer.beats != Beats.BEATS_TRIPLET) {
            Beats.BEATS_FOUR
        } else {
            Beats.BEATS_TRIPLET
        }
        // Drummer.Jarvis is converted with the "Dave" key; every other drummer uses its own enum
        // name.
        val drummerKey = if (savedDrummer.drummer == Drummer.Jarvis) "Dave" else savedDrummer.drummer.name

        // Each emission of the flow is handled: a Success runs subtask and moves to MidiReady, and
        // any other value shows the unexpected-error screen. The coroutine belongs to the
        // fragment's lifecycle scope.
        lifecycleScope.launch {
            midiConvertViewModel.convertMidi(sourceFilePath, midiZipPath, drummerKey, bpm, beats, savedDrummer.bars)
                    .collect { value ->
                        if (value is State.Success<*>) {
                            subtask()
                            transitionTo(JamState.MidiReady)
                        } else {
                            showError(AIJamError.Unexpected.code, AIJamError.Unexpected.message(requireContext()))
                        }
                    }
        }
    }

    /**
     * When a fragment manager holds this fragment it is removed with a transaction; otherwise the
     * dialog is dismissed.
     */
    private fun closeFragment() {
        val fmt = fragmentManager
        if (fmt != null) {
            val ft = fmt.beginTransaction()
            ft.remove(this)
            ft.commit()
            return
        }
        dismiss()
    }

    /**
     * There are three cases. If the state is already MidiReady, the subtask runs at once. If it is
     * JamProcessing, the call returns, because a conversion is already under way. In any other
     * state a conversion starts, and the subtask runs only after it succeeds.
     */
    private fun ensureMidiReady(subtask: (() -> Unit)?) {
        val currentState = state
        if (currentState == JamState.MidiReady) {
            logger.i("Midi ready!! dont need process")
            subtask?.invoke()
            midiReady = true
            return
        }
        if (currentState != JamState.JamProcessing) {
            logger.i("Midi is not ready!! state: $currentState")
            if (subtask != null) {
                midiReady = false
            }

            processJam {
                subtask?.invoke()
                midiReady = true
            }
        }
    }

    /**
     * Done button handler: stops metering, the recorder and the countdown timer, then converts
     * only when a drummer is selected.
     */
    private fun completeRecording() {
        launchTask { stopListeningTicker() }
        stopRecorder()

        countdownTimer.stop()

        if (selectedIndex in 0 until DrummerSettings.all.size) {
            ensureMidiReady {
                midiReady = true
            }
        }
    }

    /**
     * Cancels the count-in and metronome tickers and joins their jobs inside a coroutine, nulling
     * each field only after its job has finished.
     */
    private fun stopMetronome() {
        launchTask {
            listeningTicker?.cancel()
            listeningJob?.cancelAndJoin()
            listeningTicker = null
            listeningJob = null

            metronomeTicker?.cancel()
            metronomeJob?.cancelAndJoin()
            metronomeTicker = null
            metronomeJob = null
        }
    }

    private suspend fun stopListeningTicker() {
        // The metering job is joined before its ticker is cancelled, so the loop is not left
        // blocked on receive.
        recordingJob?.cancelAndJoin()
        recordingTicker?.cancel()
    }

    override fun onDestroy() {
        // Pairs with the addObserver call in onCreate.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared here because the view is destroyed while the fragment can live on; later
        // binding?. calls then do nothing.
        binding = null
    }

    /**
     * recordingStopped is set first so the loops exit even if stop throws. Any exception from
     * stop, reset or release is reported to analytics instead of propagating, and recorder is
     * nulled and the metronome stopped either way.
     */
    private fun stopRecorder() {
        recorder?.apply {
            try {
                recordingStopped = true
                stop()
                reset()
                release()
            } catch (e: Exception) {
                val extra = Bundle()
                extra.putString("message", e.localizedMessage.toString())
                Analytics.logError(event = "StandardError_General", extras = extra)
            }
        }
        recorder = null

        stopMetronome()
    }

    private fun stopRecordingByUser(cancel: Boolean = false) {
        launchTask { stopListeningTicker() }
        stopRecorder()
    }

    /**
     * Stops the recorder, the engine and all tickers, then resets the UI. A drummer that was
     * selected gets its settings screen back. recordingStopped is cleared last so the next
     * recording's loops can run.
     */
    private fun restart() {
        stopRecorder()

        if (midiPlayer.isEngineRunning()) {
            midiPlayer.stopEngine()
        }

        launchTask {
            stopListeningTicker()
            listeningJob?.cancelAndJoin()
            listeningJob = null
            listeningTicker?.cancel()
            listeningTicker = null
        }

        stopMetronome()

        // Captured before cancelRecordingUi sets selectedIndex to -1.
        val last = if (selectedIndex != -1) selectedIndex else null

        cancelRecordingUi()
        if (last != null) {
            showDrummerSettings(last)
        }
        recordingStopped = false
    }

    private fun onDrummerClicked(sceneIndex: Int) {
        // Drummer.Dave goes through a one-time gate; every other drummer opens its settings
        // directly.
        when (DrummerSettings.all[sceneIndex].drummer) {
            Drummer.Dave -> onDaveSelected(sceneIndex)
            else -> selectDrummer(sceneIndex)
        }
    }

    /**
     * On the first tap the flag is marked and the lock dialog appears only when no amp is
     * connected; that tap returns without opening settings either way. Later taps open the
     * settings.
     */
    private fun onDaveSelected(sceneIndex: Int) {
        if (!FirstTimeFlags.isMarked("Drummer.Dave")) {
            FirstTimeFlags.mark("Drummer.Dave")
            if (!MainActivity.instance.hasConnectedAmp()) {
                val dialog = FunctionLockDialog.builder()
                        .icon(R.drawable.icon_chord_locked)
                        .title(R.string.function_lock_title)
                        .message(R.string.function_lock_message)
                        .positiveButton(R.string.function_lock_connect) { onConnectSparkClick() }
                        .negativeButton(R.string.function_lock_no_amp) { onNoSparkClick() }
                        .build()
                dialog.show(childFragmentManager, "FunctionLock")
            }
            return
        }
        showDrummerSettings(sceneIndex)
        Analytics.logEvent(EventCategory.nameOf(EventCategory.SmartJam), "LetsJam", null)
    }

    private fun selectDrummer(sceneIndex: Int) {
        showDrummerSettings(sceneIndex)
        Analytics.logEvent(EventCategory.nameOf(EventCategory.SmartJam), "LetsJam", null)
    }

    /**
     * Logs the lock event, dismisses lockDialog if one is held, and opens the connect flow tagged
     * with the SmartJam source.
     */
    private fun onConnectSparkClick() {
        val eventCategory = EventCategory.nameOf(EventCategory.Lock)
        val extra = Bundle()
        extra.putString("Button", "Connect my Spark")
        Analytics.logEvent(eventCategory, "Feature", extra)
        lockDialog?.dismissAllowingStateLoss()
        MainActivity.instance.showConnectSpark("SmartJam")
    }

    private fun onNoSparkClick() {
        MainActivity.instance.openUrl(PGWebConfig.Official.value())
        val eventCategory = EventCategory.nameOf(EventCategory.Lock)
        val extra = Bundle()
        extra.putString("Button", "Don't have Spark Amp")
        Analytics.logEvent(eventCategory, "Feature", extra)
    }

    /**
     * Copies every tracking key and value of the current project's song structure into the event;
     * without a structure an empty event is logged.
     */
    private fun trackDrummerSelection() {
        val eventCategory = EventCategory.nameOf(EventCategory.SmartJam)
        val extra = Bundle()
        MidiProject.currentProject().songStructure?.let { structure ->
            for ((key, value) in structure.trackingInfo) {
                extra.putString(key, value)
            }
        }
        Analytics.logEvent(eventCategory, "Drummer", extra)
    }

    /**
     * Runs on entering MidiReady. It logs feel and drummer, stops the composing animation, and for
     * drummers other than Drummer.Jarvis starts the jam player with their config key, falling back
     * to "Pop". It then stops recording and closes the fragment.
     */
    private fun onMidiReady() {
        val eventCategory = EventCategory.nameOf(EventCategory.SmartJam)
        val extra = Bundle()
        if (selectedIndex !in 0 until DrummerSettings.all.size) {
            return
        }

        val savedDrummer = DrummerSettings.all[selectedIndex]
        extra.putString("FeelBar", FeelBarFormatter.format(savedDrummer.beats, savedDrummer.bars))
        extra.putString("Drummer", savedDrummer.drummer.name)
        Analytics.logEvent(eventCategory, "FeelBar", extra)

        binding?.card?.composingAnimation?.let {
            it.invisible(false)
            it.cancelAnimation()
        }

        trackDrummerSelection()

        if (DrummerSettings.all[selectedIndex].drummer != Drummer.Jarvis) {
            val drummer = DrummerSettings.all[selectedIndex].drummer
            val configKey = DrummerConfig.from(drummer)?.value() ?: "Pop"
            GlobalPlayerController.getInstance().toggleJamPlayer(true, configKey, true)
        }

        stopRecordingByUser()

        closeFragment()
    }

    private fun startDecodingM4a(project: MidiProject) {
        lifecycleScope.launch {
            M4aDecodeHelper(sourceFilePath).decode().flowOn(Dispatchers.IO).collect {
            }
        }
    }

    /**
     * Returns true when the permission is granted or no activity is attached. Otherwise it
     * requests the permission, through a rationale dialog when the system asks for one, and
     * returns false, so callers do nothing until the user taps again.
     */
    private fun checkRecordPermission(): Boolean {
        val activity = activity
        if (activity != null && activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (activity.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                MessageDialog()
                        .message(activity.getString(R.string.record_permission_message))
                        .positive(activity.getString(R.string.record_permission_allow)) {
                            requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), RECORD_PERMISSION_REQUEST)
                        }
                        .negative(activity.getString(R.string.record_permission_cancel)) {
                        }
                        .show(activity.supportFragmentManager, "PermissionRequire")
            } else {
                requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), RECORD_PERMISSION_REQUEST)
            }
            return false
        }
        return true
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        logger.child("[MIDI]").d("onHiddenChanged hidden:$hidden")
        // Becoming visible only resets the UI. Hiding returns to ReadyToLearn and stops the
        // composing animation and any running engine.
        if (!hidden) {
            cancelRecordingUi()
            return
        }
        transitionTo(JamState.ReadyToLearn)
        binding?.card?.composingAnimation?.let {
            it.invisible(false)
            it.cancelAnimation()
        }
        if (midiPlayer.isEngineRunning()) {
            midiPlayer.stopEngine()
            stopMetronome()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Logger.debug("onRequestPermissionsResult")
        if (requestCode == RECORD_PERMISSION_REQUEST) {
            // An empty result array, as from a cancelled request, counts as denied.
            val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            PermissionEventTracker.track(granted, Manifest.permission.RECORD_AUDIO)
        }
    }

    private fun onTrackCloseClick(binding: SmartJamBinding) {
        // Logs the close only when the track panel is open. It then stops recording, removes the
        // fragment and resets the UI.
        if (binding.trackSelectionGroup.visibility == View.VISIBLE) {
            //Event: Jam, Track: Close, From: $Drummer name
            val extra = Bundle()
            extra.putString("Track", "Close")
            extra.putString("From", DrummerSettings.all[selectedIndex].drummer.name)
            Analytics.logEvent(EventCategory.nameOf(EventCategory.SmartJam), "TrackSelection", extra)
        }

        stopRecordingByUser(true)
        closeFragment()
        cancelRecordingUi()
    }

    private fun onBeatsBarsClick() {
        // Seeds the picker with the selected drummer's current beats and bars before showing it.
        if (selectedIndex in 0 until DrummerSettings.all.size) {
            val savedDrummer = DrummerSettings.all[selectedIndex]
            beatsBarsViewModel.beatsBars.value = Pair(savedDrummer.beats, savedDrummer.bars.value)
            BeatsBarsPicker.show(childFragmentManager)
        }
    }

    private fun onTempoTap(card: SmartJamCardBinding) {
        // Stopping before detectTempo and starting after makes each tap restart the tracker. The
        // callback gets a tempo in the 40–300 range, shows it and enables start.
        levelTracker.stop()
        levelTracker.detectTempo(Range(40.0f, 300.0f)) {
            card.bpmLabel.text = getString(R.string.jam_bpm_label)
            card.bpmLabel.visible(false)
            card.bpmDesc.invisible(false)
            card.bpmWrapper.visible(false)
            updateBpm(it.toInt())
            card.bpmValue.text = bpm.toString()
            card.jamStart.isEnabled = true
        }
        levelTracker.start()
    }

    /**
     * Every change is saved at once; saveBpm uses commit, which writes synchronously on the
     * calling thread.
     */
    private fun updateBpm(value: Int) {
        bpm = value
        context?.saveBpm(value)
    }

    /**
     * Only Drummer.Charles takes custom beats and bars; for it the new values are stored, shown
     * and persisted, and other drummers ignore the picker.
     */
    private fun onBeatsChanged(binding: SmartJamBinding, pair: Pair<Beats, Int>) {
        val (beats, bars) = pair
        if (selectedIndex in 0 until DrummerSettings.all.size) {
            val holder = DrummerSettings.all[selectedIndex]
            if (holder.drummer == Drummer.Charles) {
                holder.bars = Bars.fromValue(bars)
                holder.beats = beats
                binding.card.beatsText.text = getString(beatsTitleRes(beats))
                binding.card.barsText.text = getString(R.string.jam_bars_count, bars)
                smartJamPreferenceStorage.saveDrummerSettings(holder.drummer, holder)
            }
        }
    }

    private fun onRestartClick() {
        val extra = Bundle()
        extra.putString("From", "Jam")
        Analytics.logEvent(EventCategory.nameOf(EventCategory.SmartJam), "Restart", extra)
        transitionTo(JamState.ReadyToLearn)
    }

    private fun onErrorRestartClick() {
        val extra = Bundle()
        extra.putString("From", "Error")
        Analytics.logEvent(EventCategory.nameOf(EventCategory.SmartJam), "Restart", extra)
        transitionTo(JamState.ReadyToLearn)
    }

    private fun onTrackSelected(trackNumber: Int) {
        // Does nothing when the track file is missing. Otherwise the shared player is cleared,
        // loads the file and loops 8 bars at the current tempo.
        val trackFile = trackSelectionViewModel.getTrackFile(trackNumber)
        if (trackFile != null && trackFile.exists()) {
            val player = MidiPlayer.getInstance(requireContext())
            player.clear()
            player.looper.load(trackFile)
            player.prepareEngine()
            player.setTempo(bpm)
            player.play()
            player.setLoopBars(8)
        }
    }

    private fun onTrackPlayPause(track: TrackSelectionInfo, trackNumber: Int) {
        val player = MidiPlayer.getInstance(requireContext())
        // Follows the track's isPlaying flag: true resumes playback, false pauses it.
        if (track.isPlaying) {
            player.play()
        } else {
            player.pause()
        }
    }

    /**
     * getOrNull keeps the event from failing when nothing is selected. The panel is hidden and
     * restart returns to the settings of the last drummer.
     */
    private fun onTrackSelectionClose(binding: SmartJamBinding) {
        //Event: Jam, Track: Close, From: $Drummer name
        val extra = Bundle()
        extra.putString("Track", "Close")
        extra.putString("From", DrummerSettings.all.getOrNull(selectedIndex)?.drummer?.name)
        Analytics.logEvent(EventCategory.nameOf(EventCategory.SmartJam), "TrackSelection", extra)
        binding.trackSelectionGroup.visibility = View.GONE
        restart()
    }

    /**
     * Runs on the IO dispatcher, and UI work is posted back to Main. A missing track file or
     * selection just dismisses the loading dialog. The project's tempo replaces bpm before the
     * drummer branch.
     */
    private fun startSelectedTrack(binding: SmartJamBinding) {
        loadingDialog = LoadingDialog.create(R.layout.track_mix_loading)
        loadingDialog?.show(childFragmentManager, null)
        lifecycleScope.launch(Dispatchers.IO) {
            MidiPlayer.getInstance(requireContext()).clear()
            val currentIndex = binding.trackSelection.currentSelectedDataIndex
            Logger.debug("[Jam][onViewCreated] start button clicked: currentIndex = $currentIndex")
            val directory = trackSelectionViewModel.getTrackFile(currentIndex) ?: run {
                lifecycleScope.launch(Dispatchers.Main) { loadingDialog?.dismissAllowingStateLoss() }
                return@launch
            }
            Logger.debug("[Jam][onViewCreated] start button clicked: directory = ${directory.absolutePath}")

            val project = MidiProject.getInstance(requireContext())
            project.setZipPath(midiZipPath)
            project.load(directory)

            updateBpm(project.bpm)

            if (selectedIndex !in 0 until DrummerSettings.all.size) {
                lifecycleScope.launch(Dispatchers.Main) { loadingDialog?.dismissAllowingStateLoss() }
                return@launch
            }

            val savedConfig = DrummerSettings.all[selectedIndex]
            //Event: Jam, Drummer:$DrummerName, Track: $TrackNumber(1-8)
            val extra = Bundle()
            // Track numbers are logged 1-based.
            extra.putInt("Track", currentIndex + 1)
            extra.putString("From", savedConfig.drummer.name)
            Analytics.logEvent(EventCategory.nameOf(EventCategory.SmartJam), "TrackSelection", extra)

            // For Drummer.Jarvis the project's MIDI path and chords go to the live jam view model.
            // With remote live jam enabled the flow goes straight to MidiReady; otherwise
            // startLiveJam runs and the openPlayer observer completes the transition.
            if (savedConfig.drummer == Drummer.Jarvis) {
                val projectDir = project.directory
                val midiFile = project.songStructure?.midiFile
                val path = "$projectDir/$midiFile"
                liveJamViewModel.setMidiPath(path)

                val chords = project.songStructure?.liveJamChords ?: ""
                Logger.debug("[Jam][processingJam] $chords")

                liveJamViewModel.setJamReady(false)

                if (preferenceStorage.useRemoteLiveJam()) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        loadingDialog?.dismissAllowingStateLoss()
                        transitionTo(JamState.MidiReady)
                    }
                } else {
                    liveJamViewModel.startLiveJam(bpm, chords)
                }
            } else {
                // Other drummers convert the recorded file through ensureMidiReady on the main
                // thread.
                lifecycleScope.launch(Dispatchers.Main) {
                    loadingDialog?.dismissAllowingStateLoss()
                    ensureMidiReady(null)
                }
            }
        }
    }

    /**
     * Reads and writes the same "BPM" key in the app-wide "SparkApp" preferences, with 0 when
     * nothing is stored.
     */
    private fun Context.loadSavedBpm() = applicationContext.getSharedPreferences("SparkApp", Context.MODE_PRIVATE)
            .getInt("BPM", 0)

    private fun Context.saveBpm(bpm: Int) = applicationContext.getSharedPreferences("SparkApp",
            Context.MODE_PRIVATE)
            .edit()
            .putInt("BPM", bpm)
            .commit()

    override fun onActivityResultReceived(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only this request code is handled; its data gets a From extra and is passed on to the
        // main activity, and one result code also dismisses lockDialog.
        if (requestCode == 201) {
            if (resultCode == 101) {
                lockDialog?.dismissAllowingStateLoss()
            }
            data?.putExtra("From", "SmartJam")
            MainActivity.instance.onActivityResultReceived(requestCode, resultCode, data)
        }
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * A downward fling (positive velocityY) with a known start event requests Learning; the
         * touch is still handed to the default handler.
         */
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (e1 != null && velocityY > 0) {
                transitionTo(JamState.Learning)
            }
            return super.onFling(e1, e2, velocityX, velocityY)
        }
    }

    /**
     * transitionTo has branches for ReadyToLearn, Learning, JamProcessing and MidiReady;
     * PrepareLearning falls into its empty else branch.
     */
    enum class JamState {
        ReadyToLearn,
        PrepareLearning,
        Learning,
        JamProcessing,
        MidiReady;
    }

}
