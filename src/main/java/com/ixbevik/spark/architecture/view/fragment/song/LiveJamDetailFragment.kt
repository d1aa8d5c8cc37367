package com.ixbevik.spark.architecture.view.fragment.song

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsEvents
import app.jam.JamSavedSongOverwriteFragment
import app.looper2.PlaybackViewModel
import app.looper2.SongFileViewModel
import app.ui.binding.JamPanelBinding
import app.ui2.BaseDialogFragment
import app.ui2.TrimInfoDialog
import com.ixbevik.spark.GlobalPlayerController
import com.ixbevik.spark.R
import com.ixbevik.spark.aijam.JamGlobalSettings
import com.ixbevik.spark.aijam.MidiProject
import com.ixbevik.spark.architecture.extension.showGeneralToast
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.song.ComplexityLevel
import com.ixbevik.spark.architecture.viewmodel.song.JamFeedbackViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.song.LiveJamViewModelImpl
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.onboarding.BaseOnboardingFragment
import com.ixbevik.spark.onboarding.JarvisOnboardingFragment
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.utilities.ActionTypeResolver
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.findDrummerForValue
import com.ixbevik.spark.utilities.PGLogger
import logging.Logger
import com.ixbevik.spark.utilities.PopupActions
import app.helpers.setBackKeyAction
import injection.FragmentInjector
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.di.ViewModelFactory

/**
 * Dialog fragment for the live jam panel: it wires the panel buttons to dialogs, reads state from
 * two activity-scoped view models and writes chord, transpose and BPM changes into the shared
 * MidiProject singleton. It also receives popup selections as PopupActions.ActionHandler and
 * settings changes as JamGlobalSettings.Listener.
 */
class LiveJamDetailFragment : BaseDialogFragment(), PopupActions.ActionHandler, JamGlobalSettings.Listener {
    /**
     * Filled by FragmentInjector in onCreate, so the lazy view models below must not be read
     * before that call.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var cloud: PGEvreTia

    private val logger: PGLogger =
        Logger.factory.getInstance().withTagPrefix(LiveJamDetailFragment::class.java.simpleName)
    /**
     * Scoped to the activity, so other fragments of the same activity get this same instance and
     * see its state.
     */
    private val liveJamViewModel: PlaybackViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(LiveJamViewModelImpl::class.java)
    }
    private val jamFeedbackViewModel: SongFileViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(JamFeedbackViewModelImpl::class.java)
    }
    /**
     * Process-wide instance, so songs replaced here are visible to every other user of
     * MidiProject.
     */
    private val songStructureManager: MidiProject by lazy {
        MidiProject.getInstance()
    }

    /**
     * Null before onCreateView and after onDestroy, which is why every view access goes through a
     * safe call.
     */
    private var binding: JamPanelBinding? = null
    private var loadingDialog: TrimInfoDialog? = null
    /**
     * Set only when the save action is chosen from the popup; handleUploadResult reads it to
     * decide whether a success toast is shown.
     */
    private var uploadPending = false
    /**
     * Stamped at the end of onViewCreated and subtracted in reportSessionDuration.
     */
    private var startTimeMillis = 0L

    /**
     * Lazy, so the value is captured on first read and stays fixed; showVolumeSheet relies on this
     * to restore the pre-scaling values on dismiss.
     */
    private val playbackVolume: Float by lazy { liveJamViewModel.getSpeed() }
    private val cloudVolume: Float by lazy { liveJamViewModel.getVolume() }

    /**
     * Loaded from a string array in onCreate; the first entry is the one onActionSelected treats
     * as the save command.
     */
    private var actions: List<String> = mutableListOf()
    private val songName = "Jarvis"
    /**
     * Factor applied while the onboarding sheet is open, for example 1.0 becomes 0.2.
     */
    private val scaleFactor = 0.2f

    private fun stopGlobalPlayer() {
        GlobalPlayerController.getInstance().hideLiveJamFragment()
    }

    /**
     * The when covers all four levels with no else branch, so adding a ComplexityLevel stops
     * compilation until it is mapped here.
     */
    private fun showComplexityAnimation(complexity: ComplexityLevel) {
        binding?.animationView?.let {
            it.setAnimation(
                when (complexity) {
                    ComplexityLevel.Level1 -> R.raw.b
                    ComplexityLevel.Level2 -> R.raw.c
                    ComplexityLevel.Level3 -> R.raw.d
                    ComplexityLevel.Level4 -> R.raw.e
                }
            )
            it.playAnimation()
        }
    }

    private fun updateCurrentBeat(beatIndex: Int) {
        binding?.chordProgressionView?.setCurrentBeat(beatIndex)
    }

    /**
     * Only a current value of exactly true shows the popup; false or null opens the feedback
     * fragment. Popup labels come from actions and their types from an integer array mapped
     * through ActionTypeResolver.
     */
    private fun showFeedbackDialog() {
        if (jamFeedbackViewModel.getSongFiles().value == true) {
            PopupActions.showFromFragment(
                this,
                getString(R.string.o),
                actions,
                requireContext().resources.getIntArray(R.array.b).map { ActionTypeResolver.actionTypeFromOrdinal(it) }
            )
        } else {
            JamFeedbackFragment.newInstance(songName).show(childFragmentManager, null)
        }
    }

    /**
     * Both values drop to the scaled level while the sheet is shown and go back to the captured
     * values when it is dismissed, for example 1.0 to 0.2 and back to 1.0.
     */
    private fun showVolumeSheet() {
        JarvisOnboardingFragment().apply {
            setDismissListener(
                object : BaseOnboardingFragment.OnDismissListener {
                    override fun onDismiss() {
                        liveJamViewModel.setVolume(playbackVolume)
                        liveJamViewModel.setSpeed(cloudVolume)
                    }
                }
            )
        }.show(childFragmentManager, null)
        liveJamViewModel.setVolume(playbackVolume * scaleFactor)
        liveJamViewModel.setSpeed(cloudVolume * scaleFactor)
    }

    /**
     * Logged-in users get the overwrite dialog; otherwise sign-in is started from the host
     * activity, and nothing happens if the fragment is detached.
     */
    private fun saveSong() {
        if (cloud.isLoggedIn) {
            with(JamSavedSongOverwriteFragment.newInstance("Jarvis")) {
                show(this@LiveJamDetailFragment.childFragmentManager, JamSavedSongOverwriteFragment.tag)
            }
        } else {
            activity?.let {
                cloud.showSignInActivity(
                    fromActivity = it,
                    from = "SaveSong"
                )
            }
        }
    }

    /**
     * Seeds the dialog with the view model's current count and index; changes come back through
     * the Listener overrides below.
     */
    private fun showGlobalSettings() {
        JamGlobalSettings.new(
            bpm = liveJamViewModel.getCount(),
            transpose = liveJamViewModel.getIndex(),
            drummer = songName.findDrummerForValue(),
            tempo = 2,
            autoSave = false
        ).show(childFragmentManager, JamGlobalSettings::class.simpleName)
    }

    /**
     * Success acts only when a save was requested from this fragment, while Error always dismisses
     * the dialog and toasts; other states are ignored.
     */
    private fun handleUploadResult(result: State<*>) {
        Logger.log("[JamFeedbackFragment][handleUploadResult] $result")
        when (result) {
            is State.Success<*> -> {
                if (uploadPending) {
                    loadingDialog?.dismissAllowingStateLoss()
                    activity?.let { it.showGeneralToast(R.string.p) }
                }
            }

            is State.Error -> {
                loadingDialog?.dismissAllowingStateLoss()
                activity?.let { it.showGeneralToast(R.string.n) }
            }

            else -> {}
        }
        // Cleared after every result so a later Success with no new save request shows no toast.
        uploadPending = false
    }

    private fun openChordEditor() {
        AnalyticsDispatcher.logEvent(
            EventCategory.of(EventCategory.SmartJam),
            "JarvisChordEditEnter",
            null
        )
        val chordProgression = liveJamViewModel.getStatusText()

        // Uses add rather than replace, so the editor is layered over this panel inside the child
        // fragment manager.
        childFragmentManager.beginTransaction()
            .apply { setCustomAnimations(R.anim.d, R.anim.c) }
            .add(
                ChordEditFragment.newInstance(chordProgression),
                ChordEditFragment.getTag()
            )
            .commit()
    }

    private fun reportSessionDuration() {
        val durationMs = System.currentTimeMillis() - startTimeMillis
        // Integer division truncates, so 2,999 ms is reported as 2 seconds.
        val durationS = (durationMs / 1000).toInt()

        AnalyticsDispatcher.logAnalyticEvent(
            event = AnalyticsEvents.factory.sessionEnded(
                recordedDuration = durationS,
                modelName = songName,
                playing = liveJamViewModel.isPlaying()
            )
        )
    }

    /**
     * Splits the status text on single spaces, for example "C G Am" becomes [C, G, Am], writes the
     * chords into a mutable copy of the current song and swaps it back in. If there is no current
     * song, only the view is updated.
     */
    private fun refreshChordProgression() {
        val chordProgression = liveJamViewModel.getStatusText()
        val chords = chordProgression.split(" ")
        logger.logDebug("[LiveJamDetailFragment][setChords] $chords")

        songStructureManager.apply {
            val song = this.getCurrentSong()?.toMutableSongStructure()
            song?.let {
                it.applyLiveCyveVex(chords)
                this.replaceCurrentSong(it.toImmutableSongStructure())
            }
        }
        // Runs on the IO dispatcher to keep the disk write off the main thread; lifecycleScope
        // cancels it if the fragment is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            songStructureManager.saveMeta()
        }
        binding?.chordProgressionView?.setChords(chords)
    }

    private fun showLoadingDialog() {
        // Dismisses any earlier dialog first so at most one is referenced; the factory may return
        // null, hence the safe-called show.
        loadingDialog?.dismissAllowingStateLoss()
        loadingDialog = TrimInfoDialog.createWithOptionalMessage(
            R.layout.K1,
        ).also {
            it?.show(childFragmentManager, null)
        }
    }

    // region PopupActions.ActionHandler

    override fun onActionSelected(popup: PopupActions, action: String) {
        // Only the first configured action is handled; any other selection is ignored.
        when (action) {
            actions[0] -> {
                loadingDialog?.dismissAllowingStateLoss()
                loadingDialog = TrimInfoDialog.createWithOptionalMessage(
                    R.layout.K1,
                ).also {
                    it?.show(childFragmentManager, null)
                }
                // Set before saveSong so the export-status observer sees the pending flag when the
                // result arrives.
                uploadPending = true
                jamFeedbackViewModel.saveSong()
            }
        }
    }

    // endregion PopupActions.ActionHandler

    // region JamGlobalSettings.Listener

    override fun getJamSelection(): Pair<Int, Int> {
        // Restarts with default settings first, so the returned pair reflects the defaults rather
        // than the previous values.
        liveJamViewModel.restartWithDefaultSettings()
        return liveJamViewModel.getCount() to liveJamViewModel.getIndex()
    }

    override fun onTransposeChanged(note: Int) {
        // Skips the song rewrite when the note equals the current index.
        if (liveJamViewModel.getIndex() != note) {
            liveJamViewModel.setProgress(note)
            with(songStructureManager) {
                val song = this.getCurrentSong()?.toMutableSongStructure()
                song?.let {
                    it.transpose = note
                    this.replaceCurrentSong(it.toImmutableSongStructure())
                    lifecycleScope.launch(Dispatchers.IO) {
                        songStructureManager.saveMeta()
                    }

                    // Reads the song back after replacing it so the label and chord view show the
                    // chords of the transposed song; with no chords the empty string splits to a
                    // single empty entry.
                    val curr = this.getCurrentSong()
                    val chordsValues = curr?.liveJamChords ?: ""
                    liveJamViewModel.setLabel(chordsValues)
                    binding?.run {
                        chordProgressionView.setChords(chordsValues.split(" "))
                    }
                }
            }
        }
    }

    /**
     * Unlike onTransposeChanged, this changes only the in-memory song and launches no saveMeta.
     */
    override fun onBpmChanged(bpm: Int) {
        liveJamViewModel.setIndex(bpm)
        with(songStructureManager) {
            val song = this.getCurrentSong()?.toMutableSongStructure()
            song?.let {
                it.bpm = bpm
                this.replaceCurrentSong(it.toImmutableSongStructure())
            }
        }
    }

    override fun onBassChanged(mute: Boolean) {
        liveJamViewModel.setMuted(mute)
    }

    // endregion JamGlobalSettings.Listener

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before super.onCreate so viewModelFactory and cloud are set before any
        // lazy view model is reached.
        FragmentInjector.inject(this)
        super.onCreate(savedInstanceState)
        requireContext().resources.getStringArray(R.array.a).apply {
            this@LiveJamDetailFragment.actions = this.toList()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        JamPanelBinding.inflate(inflater, container, false).run {
            // Kept for later view access; the view is not attached here because the fragment
            // manager attaches it.
            binding = this
            root
        }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Teardown order: view model calls first, then the chord view reset and key listener
        // removal, and finally the session-end analytics event.
        liveJamViewModel.skipForward()
        jamFeedbackViewModel.setAutoSave(false)
        binding?.chordProgressionView?.reset()
        view?.setOnKeyListener(null)

        reportSessionDuration()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isHidden) {
            // A missing binding counts as not updating, so no refresh runs.
            val isUpdating = binding?.chordProgressionView?.isUpdating() ?: false
            if (isUpdating) {
                refreshChordProgression()
            }
            liveJamViewModel.startMonitoringStatics()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When repeating, the live jam starts only after the onboarding sheet is dismissed, behind
        // a loading dialog; playback is paused meanwhile. Otherwise the chord view is reset and
        // rebuilt at once.
        if (liveJamViewModel.isRepeating()) {
            JarvisOnboardingFragment().apply {
                setDismissListener(
                    object : BaseOnboardingFragment.OnDismissListener {
                        override fun onDismiss() {
                            showLoadingDialog()

                            val song = songStructureManager.getCurrentSong()
                            val chordsValues = song?.liveJamChords ?: ""
                            val count = liveJamViewModel.getCount()
                            liveJamViewModel.startLiveJam(count, chordsValues)
                        }
                    }
                )
            }.show(childFragmentManager, null)

            liveJamViewModel.pause()

            // Monitor progress
            liveJamViewModel.getProgress().observe(
                viewLifecycleOwner
            ) {
                // Any non-null progress value dismisses the loading dialog; the second progress
                // observer below reacts only to true.
                if (it != null) {
                    loadingDialog?.dismissAllowingStateLoss()
                    liveJamViewModel.startMonitoringStatics()
                }
            }
        } else {
            clearChordProgression()
            refreshChordProgression()
        }

        binding?.run {
            prevButton.setOnClickListener { stopGlobalPlayer() }
            redDotButton.setOnClickListener { showFeedbackDialog() }
            nextButton.setOnClickListener { showVolumeSheet() }
            stopButton.setOnClickListener { showGlobalSettings() }
            playButton.setOnClickListener { saveSong() }
            statusText.setOnClickListener { openChordEditor() }
        }

        // Observe the complexity value and update the animation accordingly
        liveJamViewModel.getLoadingState().observe(
            viewLifecycleOwner,
        ) {
            if (it != null) {
                showComplexityAnimation(it)
            }
        }

        liveJamViewModel.getVolumeLevel().observe(
            viewLifecycleOwner
        ) {
            if (it != null) {
                binding?.volumeMeterView?.setLevel(it)
            }
        }

        liveJamViewModel.getPlaybackState().observe(
            viewLifecycleOwner
        ) {
            if (it != null) {
                updateCurrentBeat(it)
            }
        }

        liveJamViewModel.getProgress().observe(
            viewLifecycleOwner
        ) {
            // A true progress value rebuilds the chord view from the current status text.
            if (it == true) {
                clearChordProgression()
                refreshChordProgression()
            }
        }

        liveJamViewModel.startMonitoringStatics()

        jamFeedbackViewModel.getSongFiles().observe(
            viewLifecycleOwner
        ) {
            if (it != null) {
                // Toggles the red dot with the same flag that showFeedbackDialog branches on.
                binding?.redDotButton?.setRedDotVisible(it)
            }
        }

        jamFeedbackViewModel.getExportStatus().observe(
            viewLifecycleOwner
        ) {
            if (it != null) {
                handleUploadResult(it)
            }
        }

        // Back key handling only hides the live jam fragment through the global player controller.
        setBackKeyAction {
            stopPlaybackOnExit()
        }

        AnalyticsDispatcher.logAnalyticEvent(
            event = AnalyticsEvents.factory.sessionStarted(
                duration = liveJamViewModel.getCount(),
                modelName = songName,
                playing = liveJamViewModel.isPlaying(),
                context = "auto"
            )
        )
        // Stamped after the start event is logged; reportSessionDuration measures from here.
        startTimeMillis = System.currentTimeMillis()
    }

    private fun stopPlaybackOnExit() {
        stopGlobalPlayer()
    }

    /**
     * Public reset of the chord view; does nothing when the view is not created.
     */
    fun clearChordProgression() {
        binding?.chordProgressionView?.reset()
    }

    companion object {
        fun new(): LiveJamDetailFragment {
            return LiveJamDetailFragment()
        }

        private val TAG = LiveJamDetailFragment::class.java.simpleName
    }
}
