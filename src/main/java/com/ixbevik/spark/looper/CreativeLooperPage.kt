/*
 * Runs a looper screen: it loads a project into a fragment-scoped view model and turns that
 * model's LiveData into icons, labels, frame backgrounds and two circular beat-progress images.
 * onViewCreated binds the click handlers, loads the project and registers observers on the
 * controller and on the shared settings view model. Settings changes go into the controller
 * through updateConfigData, and the engine is reloaded with setLooperData. Progress ticks redraw
 * two 600x600 bitmaps as pie wedges, one per beat. Every handler uses the binding, so observers
 * and listeners may only be attached after onCreateView has assigned it.
 */
package com.ixbevik.spark.looper

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsEvents
import app.bluetooth.hasRecordingTracks
import app.looper2.ValdaNexViewModel
import app.looper2.LooperButtonStyle
import app.looper2.LooperCountInButtonStyle
import app.looper2.LooperDubbingButtonStyle
import app.looper2.LooperRecordButtonStyle
import app.looper2.StateCountIn
import app.looper2.StateEnding
import app.looper2.StateOverdub
import app.looper2.StatePlaying
import app.looper2.StateStopped
import app.looper2.StateWaiting
import app.looper2.grooveName
import app.ui.binding.MainPanelBinding
import app.util.BeatColorPalette
import com.ixbevik.spark.GlobalPlayerController
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.showGeneralToast
import com.ixbevik.spark.architecture.model.data.song.DrumPatternInfo
import com.ixbevik.spark.architecture.viewmodel.song.CreativeLooperViewModelImpl
import com.ixbevik.spark.ble.LooperProjectObject
import com.ixbevik.spark.onboarding.GrooveLooperOnboardingFragment
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.ActionDialogFragment
import kotlin.math.ceil

/**
 * The project may be null, and loadProject receives it as is. This class's LooperListener callback
 * is onPlaybackChanged.
 */
class CreativeLooperPage(private val project: LooperProjectObject?, discardOnCreate: Boolean) :
    LooperBasePage(discardOnCreate), LooperListener {

    /**
     * Assigned only in onCreateView. Any handler that runs before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: MainPanelBinding
    /**
     * Built on first access and scoped to this fragment through ViewModelProvider(this, ...), so
     * it survives configuration changes.
     */
    private val viewModel: CreativeLooperViewModelImpl by lazy { createViewModel() }
    /**
     * Cached canvases backed by the bitmaps shown in the left and right toggle icons. Each stays
     * null until drawCanvas first runs for its side.
     */
    private var topCanvas: Canvas? = null
    private var bottomCanvas: Canvas? = null
    /**
     * Holds the last add-drums dialog so that a new request can dismiss it first.
     */
    private var dialog: ActionDialogFragment? = null

    override val looperController: ValdaNexViewModel
        get() = viewModel

    /**
     * A type of 1 selects the top canvas and the left icon. Any other value selects the bottom
     * canvas and the right icon. beatCount is the number of measures in the ring, so the circle
     * holds beatCount times beatCountPerMeasure wedges.
     */
    private fun drawCanvas(
        type: Int, beatCount: Int, beatCountPerMeasure: Int,
        currentBeat: Int, paletteName: String,
    ) {
        // The bitmap and canvas are created lazily the first time each side is drawn, and the
        // bitmap is attached to its icon once. Later calls reuse the cached canvas.
        val canvas = (if (type == 1) topCanvas else bottomCanvas) ?: run {
            val bmp = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)
            if (type == 1) {
                Canvas(bmp).also {
                    topCanvas = it
                    binding.leftToggleIcon.setImageBitmap(bmp)
                }
            } else {
                Canvas(bmp).also {
                    bottomCanvas = it
                    binding.rightToggleIcon.setImageBitmap(bmp)
                }
            }
        }

        // Clears the whole bitmap to transparent on every call, so wedges from the previous tick
        // never remain.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        // A currentBeat of 0 leaves the ring empty. Both icons are invalidated here, not just the
        // one that was drawn.
        if (currentBeat == 0) {
            binding.leftToggleIcon.invalidate()
            binding.rightToggleIcon.invalidate()
            return
        }

        val paint = Paint().apply {
            color = Color.BLACK
            alpha = 0xFF
            style = Paint.Style.FILL_AND_STROKE
        }
        // Sweep per beat. For example, 4 measures at 4 beats per measure gives 360 / 4 / 4 = 22.5
        // degrees, so 16 wedges fill the circle.
        val singleDegree = 360f / beatCount / beatCountPerMeasure
        val padding = 3.9f
        val rect = RectF(padding, padding, 600 - padding, 600 - padding)
        // Beats 1 through currentBeat - 1 are drawn as finished. A beat gets the stress palette
        // when i % beatCountPerMeasure == 1, which in 4/4 means beats 1, 5, 9 and 13.
        for (i in 1 until currentBeat) {
            val palette = if (i % beatCountPerMeasure == 1)
                BeatColorPalette.getBeatPalette("stress", paletteName)
            else
                BeatColorPalette.getBeatPalette("default", paletteName)
            // The gradient is centred on the bitmap with palette.second at the centre, fading to
            // palette.first near the edge, and is clamped beyond the radius.
            paint.shader = RadialGradient(300f, 300f, 296.109f, palette.second, palette.first, Shader.TileMode.CLAMP)
            // -90 degrees is the top of the circle, and arcs go clockwise. useCenter = true draws
            // a filled wedge rather than a bare arc.
            canvas.drawArc(rect, -90f + singleDegree * (i - 1), singleDegree, true, paint)
        }
        // The current beat is drawn last with the current palette. With 22.5-degree wedges and
        // currentBeat 6, it starts at -90 + 5 * 22.5 = 22.5 degrees.
        val lastPalette = BeatColorPalette.getBeatPalette("current", paletteName)
        paint.shader = RadialGradient(
            300f, 300f, 296.109f, lastPalette.second, lastPalette.first, Shader.TileMode.CLAMP
        )
        canvas.drawArc(rect, -90f + singleDegree * (currentBeat - 1), singleDegree, true, paint)
        if (type == 1) {
            binding.leftToggleIcon.invalidate()
        } else {
            binding.rightToggleIcon.invalidate()
        }
    }

    /**
     * Reads the static int field named resName from the given R class by reflection. The argument
     * to getInt is ignored for a static field. Any exception, such as an unknown name, is printed
     * and the method returns -1.
     */
    private fun getResourceId(resName: String, r: Class<*>): Int {
        try {
            val idField = r.getDeclaredField(resName)
            return idField.getInt(idField)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return -1
    }

    /**
     * Only changes the frames while the loop state is LooperRecordButtonStyle. Both toggle targets
     * get the same background.
     */
    private fun changeFrameTitle(barIndex: Int) {
        if (looperController.loopState.value != LooperRecordButtonStyle) return

        val resId = getFrameBackgroundId(barIndex)
        binding.leftToggleTarget.setBackgroundResource(resId)
        binding.rightToggleTarget.setBackgroundResource(resId)
    }

    // Drawable named after the beats per measure and the two-digit bar index
    private fun getFrameBackgroundId(barIndex: Int): Int {
        val loopBarCount = looperController.looperEngine.beatsPerBar.toInt()
        // For example, 4 beats per bar and bar 3 produce bg_looper_4_03.
        val indexStr = String.format("%02d", barIndex)
        val resName = "bg_looper_${loopBarCount}_${indexStr}"
        return getResourceId(resName, R.drawable::class.java)
    }

    private fun createViewModel(): CreativeLooperViewModelImpl {
        return ViewModelProvider(this, viewModelFactory).get(CreativeLooperViewModelImpl::class.java)
    }

    private fun onMusicVolumeTooLow() {
        showVolumeDialog()
    }

    private fun onAddDrumsRequested() {
        showAddDrumsDialog()
    }

    private fun onSequenceChanged(sequenceName: String) {
        binding.nameText.text = sequenceName
        if (sequenceName.isEmpty()) {
            binding.toolButton.setImageResource(R.drawable.btn_looper_add_drum)
            binding.nameText.visibility = View.GONE
        } else {
            binding.toolButton.setImageResource(R.drawable.btn_looper_drum)
            binding.nameText.visibility = View.VISIBLE
        }
    }

    /**
     * Copies the style's visibility, icons and label settings onto the views, then applies the
     * per-state overrides below in order.
     */
    private fun onStateChanged(
        looperController: ValdaNexViewModel,
        loopState: LooperButtonStyle
    ) {
        binding.valueText.visibility = loopState.countInVisibility
        binding.infoText.visibility = loopState.countInVisibility
        binding.optionButton.setImageResource(loopState.icon)
        binding.iconButton.setImageResource(loopState.deleteIcon)
        binding.actionButton.visibility = loopState.labelVisibility
        // The icon view is disabled in the four listed states and enabled in every other state.
        binding.iconView.isEnabled = when (loopState) {
            StatePlaying, LooperCountInButtonStyle, StateStopped, LooperDubbingButtonStyle -> false
            else -> true
        }
        // The label, background and colour are only set when the label is visible, so a hidden
        // button keeps its previous text.
        if (loopState.labelVisibility == View.VISIBLE) {
            binding.actionButton.setBackgroundResource(loopState.background)
            binding.actionButton.text = resources.getString(loopState.label)
            binding.actionButton.setTextColor(
                ContextCompat.getColor(requireContext(), loopState.textColor)
            )
        }
        // In the count-in states, the drum icon replaces the pattern icon whatever pattern is
        // selected.
        if (loopState == LooperCountInButtonStyle || loopState == StateCountIn) {
            binding.toolButton.setImageResource(R.drawable.icon_looper_count_in_drum)
            binding.nameText.visibility = View.GONE
        } else {
            // Requires selectedPattern to already hold a value, because the !! throws on null. The
            // empty-name branch repeats onSequenceChanged.
            val sequenceName = looperController.selectedPattern.value!!
            if (sequenceName.isEmpty()) {
                binding.toolButton.setImageResource(R.drawable.btn_looper_add_drum)
                binding.nameText.visibility = View.GONE
            } else {
                binding.toolButton.setImageResource(R.drawable.btn_looper_drum)
                binding.nameText.visibility = View.VISIBLE
                binding.nameText.text = sequenceName
            }
        }
        // Runs after the label was set above, so "Ending" replaces the style's label only when
        // drums are enabled.
        if (loopState == StateEnding && looperController.isDrumEnabled()) {
            binding.actionButton.text = "Ending"
        }
        // Waiting always shows the frame for bar 1. Overdub shows the frame for beatCount.first
        // and is skipped when beatCount is null.
        if (loopState == StateWaiting) {
            binding.leftToggleTarget.setBackgroundResource(getFrameBackgroundId(1))
        } else if (loopState == StateOverdub) {
            looperController.beatCount.value?.first?.let {
                binding.leftToggleTarget.setBackgroundResource(getFrameBackgroundId(it))
            }
        }
        // The loading indicator is hidden once the state reaches LooperRecordButtonStyle.
        if (loopState == LooperRecordButtonStyle) {
            setLoadingVisible(false)
        }
    }

    /**
     * The project parameter shadows the constructor field. A project with recording tracks goes to
     * the settings model. Otherwise the settings model is cleared and the controller saves its
     * project.
     */
    private fun onHasBeenSaved(
        looperController: ValdaNexViewModel,
        project: LooperProjectObject?
    ) {
        if (project != null && project.hasRecordingTracks()) {
            settingViewModel.setProjectObject(project)
        } else {
            settingViewModel.setProjectObject(null)
            looperController.saveProject()
        }
    }

    /**
     * The pair's first value is passed as the sixth config argument and its second as the seventh,
     * matching the loop start and end settings further down. The config is updated before
     * setLooperData so that the engine reads the new values.
     */
    private fun onMeasureCountChanged(
        looperController: ValdaNexViewModel,
        measureCountChange: Pair<Int, Int>
    ) {
        looperController.updateConfigData(
            null, null, null, null, null, measureCountChange.first, measureCountChange.second
        )
        looperController.looperEngine.setLooperData(looperController.projectState)
        changeFrameTitle(measureCountChange.first)
    }

    /**
     * progress is treated as a fraction of the loop and turned into a 1-based beat with ceil.
     * While waiting, only one measure counts. For example, 4 beats per bar and progress 0.6 give
     * ceil(2.4) = 3. Otherwise 2 measures give ceil(2 * 4 * 0.6) = ceil(4.8) = 5.
     */
    private fun onLooperRecording(looperController: ValdaNexViewModel, progress: Float) {
        val beatCount = looperController.beatCount.value!!
        val measureCount = beatCount.first
        val beatCountPerMeasure = looperController.looperEngine.beatsPerBar.toInt()
        val projectName = looperController.projectName
        val currentBeat: Int
        if (looperController.loopState.value == StateWaiting) {
            currentBeat = ceil((beatCountPerMeasure * progress).toDouble()).toInt()
            // The top ring always uses the yellow palette. The bottom ring uses the project name
            // as its palette name and is cleared while waiting because its beat is 0.
            drawCanvas(1, 1, beatCountPerMeasure, currentBeat, "yellow")
            drawCanvas(2, measureCount, beatCountPerMeasure, 0, projectName)
        } else {
            currentBeat = ceil((measureCount * beatCountPerMeasure * progress).toDouble()).toInt()
            drawCanvas(1, measureCount, beatCountPerMeasure, currentBeat, "yellow")
            drawCanvas(2, measureCount, beatCountPerMeasure, currentBeat, projectName)
        }

        // During count-in, both count texts show the current beat number.
        if (looperController.loopState.value == LooperCountInButtonStyle || looperController.loopState.value == StateCountIn) {
            binding.valueText.text = currentBeat.toString()
            binding.infoText.text = currentBeat.toString()
        }
        // Hides the action button on every tick while drums are muted. Only onStateChanged shows
        // it again, by reapplying labelVisibility.
        if (looperController.isDrumMuted()) {
            binding.actionButton.visibility = View.INVISIBLE
        }
    }

    /**
     * -1 shows a gray undo icon, 0 shows undo and 1 shows redo. Null or any other value leaves the
     * icon unchanged.
     */
    private fun onCanUndoChanged(canUndo: Int?) {
        when {
            canUndo == -1 -> {
                binding.moreButton.setImageResource(R.drawable.btn_undo_gray)
            }

            canUndo == 0 -> {
                binding.moreButton.setImageResource(R.drawable.btn_undo)
            }

            canUndo == 1 -> {
                binding.moreButton.setImageResource(R.drawable.btn_redo)
            }
        }
    }

    /**
     * The groove dialog opens only in the record-button or overdub state and is named from
     * projectState.beatCountCreative.
     */
    private fun onInfoClick(view: View) {
        if (looperController.loopState.value == LooperRecordButtonStyle || looperController.loopState.value == StateOverdub) {
            LooperFragment.newInstance(grooveName(looperController.projectState.beatCountCreative))
                .show(childFragmentManager, null)
        }
    }

    /**
     * The option button calls release on the controller.
     */
    private fun onResetClick(view: View) {
        looperController.release()
    }

    private fun onClearClick(view: View) {
        if (looperController.loopState.value == StateOverdub) {
            showDiscardDialog()
        }
    }

    /**
     * The more button calls undo, which matches the undo and redo icons set in onCanUndoChanged.
     */
    private fun onStopClick(view: View) {
        looperController.undo()
    }

    private fun onRecordToggle(view: View) {
        looperController.play()
    }

    private fun onPlayerStopClick(view: View) {
        GlobalPlayerController.getInstance().hideLooper()
    }

    /**
     * The settings page opens only in the record-button state. In any other state a toast is
     * shown.
     */
    private fun onSettingsClick(view: View) {
        if (looperController.loopState.value == LooperRecordButtonStyle) {
            LooperSettingPage.newInstance(true).show(childFragmentManager, null)
        } else {
            activity?.let {
                it.showGeneralToast(getString(R.string.x4))
            }
        }
    }

    private fun onGrooveClick(view: View) {
        // Undo is offered in the mixer whenever the state is anything other than
        // LooperRecordButtonStyle.
        val canUndo = looperController.loopState.value != LooperRecordButtonStyle
        LooperMixerDialog.newInstance(true, canUndo)
            .show(childFragmentManager, null)
        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.mixerOpen("Groove"))
    }

    /**
     * Dismisses any earlier dialog first, allowing state loss, so at most one add-drums dialog is
     * tracked.
     */
    private fun showAddDrumsDialog() {
        dialog?.dismissAllowingStateLoss()
        dialog = ActionDialogFragment.builder()
            .setLayout(R.layout.M5)
            .setTitle(R.string.h4)
            .setMessage(R.string.f4)
            .setPositiveButton(R.string.g4) {
                dismissAddDrumsDialog(it)
            }
            .build()
        dialog?.show(childFragmentManager, null)
        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.dialogShown("Add Drums to Record"))
    }

    /**
     * The clicked view is ignored, and the stored dialog is dismissed.
     */
    private fun dismissAddDrumsDialog(it: View) {
        dialog?.dismiss()
    }

    /**
     * The label shows projectState.bpm. A null start or end setting leaves its text null.
     */
    private fun refreshInfo() {
        val loopCount = looperController.projectState.bpm
        val loopStartState = settingViewModel.loopStartState.value
        val loopEndState = settingViewModel.loopEndState.value
        binding.labelText.text = loopCount.toString()
        binding.statusText.text = loopStartState?.toDisplayString(context)
        binding.titleText.text = loopEndState?.toDisplayText(context)
    }

    override fun onPlaybackChanged(enabled: Boolean) {
        // The project is saved only when the drum mute setting actually changes.
        if (LooperPlayer.isDrumMuted() != enabled) {
            looperController.setDrumMuted(enabled)
            looperController.saveProject()
        }
    }

    /**
     * Delegates directly to the controller, so the change reaches the UI only through the
     * controller's LiveData.
     */
    fun setDrumPattern(pattern: DrumPatternInfo) {
        looperController.applyDrumPattern(pattern)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Assigns the lateinit binding that onViewCreated and every handler depend on.
        binding = MainPanelBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolButton.setOnClickListener(this::onInfoClick)
        binding.optionButton.setOnClickListener(this::onResetClick)
        binding.iconButton.setOnClickListener(this::onClearClick)
        binding.moreButton.setOnClickListener(this::onStopClick)
        binding.actionButton.setOnClickListener(this::onRecordToggle)
        binding.iconView.setOnClickListener(this::onPlayerStopClick)
        binding.contentLayout.setOnClickListener(this::onSettingsClick)
        binding.menuButton.setOnClickListener(this::onGrooveClick)
        // Click handlers are bound above. The project is loaded before any observer is registered,
        // so LiveData delivers the loaded values once the view lifecycle is active.
        val looper = looperController
        looper.loadProject(project)
        looper.setLowVolumeAction(this::onMusicVolumeTooLow)
        looper.setNoTrackAction(this::onAddDrumsRequested)
        looper.selectedPattern.observe(viewLifecycleOwner, this::onSequenceChanged)
        looper.loopState.observe(viewLifecycleOwner) { onStateChanged(looper, it) }
        looper.recordingState.observe(viewLifecycleOwner) { onHasBeenSaved(looper, it) }
        looper.beatCount.observe(viewLifecycleOwner) { onMeasureCountChanged(looper, it) }
        looper.trackList.observe(viewLifecycleOwner) { onLooperRecording(looper, it) }
        looper.playbackPosition.observe(viewLifecycleOwner, this::onCanUndoChanged)

        // The settings model gets the project state before its observers below are registered.
        settingViewModel.setLoopSource(looper.projectState)

        settingViewModel.loopCountState.observe(viewLifecycleOwner, Observer {
            // it:Int?
            if (it != null) {
                // The loop count goes into the first config slot, the engine is reloaded, and the
                // info texts are refreshed.
                looper.updateConfigData(it, null, null, null, null, null, null)
                looper.looperEngine.setLooperData(looper.projectState)
                refreshInfo()
            }
        })

        settingViewModel.loopTrackState.observe(viewLifecycleOwner, Observer {
            // it:Boolean?
            if (it != null && looper.loopState.value != StateEnding) {
                looper.updateConfigData(null, null, it, null, null, null, null)
                looper.drumPatterns.value = it
            }
        })

        settingViewModel.loopStartState.observe(viewLifecycleOwner, Observer {
            // it:LooperBarLengthType?
            if (it != null) {
                looper.updateConfigData(null, null, null, null, null, it.value, null)

                // Writing beatCount fires the beatCount observer, which calls
                // onMeasureCountChanged, updates the config again, reloads the engine and changes
                // the frame. Requires beatCount to be non-null.
                looper.beatCount.value = it.value to looper.beatCount.value!!.second
                refreshInfo()
            }
        })

        settingViewModel.loopEndState.observe(viewLifecycleOwner, Observer {
            // it:LooperBeatCountType?
            if (it != null) {
                looper.updateConfigData(null, null, null, null, null, null, it.value)

                // Keeps the measure count and replaces the second value, which fires the same
                // beatCount observer chain.
                looper.beatCount.value = looper.beatCount.value!!.first to it.value
                refreshInfo()
            }
        })

        // The flag is stored before the tutorial is shown, so it appears only on the first visit.
        if (!appPreferenceStorage.isGrooveLooperOnBoardingShown()) {
            appPreferenceStorage.setGrooveLooperOnBoardingShown(true)
            GrooveLooperOnboardingFragment().show(childFragmentManager, "Tutorial")
        }
    }
}
