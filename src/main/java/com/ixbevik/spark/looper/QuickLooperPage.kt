/*
 * Runs a simple looper screen: it inflates a player panel, sends button taps to the looper view
 * model, and redraws the panel from that model's LiveData. onViewCreated loads the project and
 * registers the observers. loopState drives applyState, which sets button styles and a pulsing
 * animation. beatCount drives handleTrackPair and the background, and trackList drives
 * handleProgress, which paints a pie-style beat ring into an offscreen bitmap. Settings observers
 * write their values into the controller through positional updateConfigData slots, then refresh
 * the labels. binding is inflated in onCreateView and used by every handler, while the bitmap and
 * canvas stay with the page across view recreation.
 */
package com.ixbevik.spark.looper

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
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

import com.ixbevik.spark.GlobalPlayerController
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.showGeneralToast
import com.ixbevik.spark.architecture.viewmodel.song.QuickLooperViewModelImpl
import com.ixbevik.spark.ble.LooperProjectObject
import com.ixbevik.spark.utilities.AnalyticsDispatcher

import app.util.BeatColorPalette
import app.looper2.LooperButtonStyle
import app.looper2.LooperCountInButtonStyle
import app.looper2.LooperDubbingButtonStyle
import app.looper2.LooperRecordButtonStyle
import app.looper2.LooperViewModel
import app.looper2.StateOverdub
import app.looper2.StatePlaying
import app.looper2.StateStopped
import app.looper2.isSilentClick
import app.bluetooth.hasRecordingTracks
import app.analytics.AnalyticsEvents
import app.ui.binding.PlayerPanelBinding

import com.ixbevik.spark.onboarding.SimpleLooperOnboardingFragment

import kotlin.math.ceil

/**
 * projectObject is handed to loadProject in onViewCreated, and discardOnCreate is forwarded
 * unchanged to the base page.
 */
internal class QuickLooperPage(
    private val projectObject: LooperProjectObject?,
    discardOnCreate: Boolean
) : LooperBasePage(discardOnCreate) {

    /**
     * Created on first access of looperController through a ViewModelProvider scoped to this
     * fragment.
     */
    private val viewModel by lazy { createViewModel() }
    /**
     * One set is reused, so the cancel in applyState can stop a pulse that an earlier StateStopped
     * call started.
     */
    private val animatorSet by lazy { createAnimatorSet() }
    /**
     * Assigned in onCreateView, so handlers and CancelResetListener must not run before the view
     * exists.
     */
    private lateinit var binding: PlayerPanelBinding

    override val looperController: LooperViewModel
        get() = viewModel

    /**
     * Side of the square progress bitmap in pixels; arcInset works out to 600 * 0.015 * 0.5 = 4.5,
     * so the wedge oval spans 4.5 to 595.5.
     */
    private val bitmapSize = 600
    private val arcInset = (bitmapSize * 0.015 * 0.5).toFloat()

    /**
     * Created lazily by drawProgress and kept with the page, so onCreateView can re-attach the
     * same bitmap to a newly inflated statusImage.
     */
    private var bitmap: Bitmap? = null
    private var canvas: Canvas? = null

    /**
     * Restores the alpha of the pulsing views when the shared animator set is cancelled.
     */
    class CancelResetListener(
        private val page: QuickLooperPage
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            // Do nothing
        }

        override fun onAnimationEnd(animation: Animator) {
            // Do nothing
        }

        /**
         * A cancel can land mid-pulse with alpha near 0.4, so both views are forced back to full
         * opacity.
         */
        override fun onAnimationCancel(animation: Animator) {
            page.binding.apply {
                contentFrame.alpha = 1f
                playButton.alpha = 1f
            }
        }

        override fun onAnimationRepeat(animation: Animator) {
            // Do nothing
        }
    }


    /**
     * The set starts with no animators; applyState adds the pulse each time the state becomes
     * StateStopped.
     */
    private fun createAnimatorSet(): AnimatorSet {
        val animatorSet = AnimatorSet()

        animatorSet.addListener(CancelResetListener(this))
        return animatorSet
    }


    /**
     * Clears the bitmap, then draws pie wedges clockwise from the top (-90°). For a silent click
     * it draws one sweep of currentBeat * 360 / (beatCount * trackCount) degrees. Otherwise each
     * beat gets a wedge of 360 / (trackCount * beatCount) degrees; for example, 2 × 4 beats gives
     * 45°, and beat k starts at -90 + 45 * (k - 1).
     */
    private fun drawProgress(
        trackCount: Int,
        beatCount: Int,
        currentBeat: Int,
        isSilentBtn: Boolean,
        projectName: String
    ) {
        // The bitmap is allocated and bound to statusImage only on the first call; later calls
        // reuse it.
        if (canvas == null) {
            // Created only once
            bitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888)
            canvas = Canvas(bitmap!!)
            binding.statusImage.setImageBitmap(bitmap)
        }

        // CLEAR mode wipes the earlier wedges to full transparency rather than painting over them.
        canvas!!.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        // A zero beat leaves the ring empty, but the view is still invalidated so the cleared
        // bitmap shows.
        if (currentBeat == 0) {
            binding.statusImage.invalidate()
            return
        }

        val totalBeat = beatCount * trackCount
        val paint = Paint()

        paint.color = Color.BLACK
        paint.alpha = 255
        paint.style = Paint.Style.FILL_AND_STROKE
        val oval = RectF(arcInset, arcInset, bitmapSize - arcInset, bitmapSize - arcInset)
        if (isSilentBtn) {
            val (positions, colors) = BeatColorPalette.getBeatPalette("default", projectName)
            // The gradient is centred on the bitmap centre (300, 300) with a radius just under
            // half the width.
            paint.shader = RadialGradient(
                300f, 300f, 299.1f,
                colors,
                positions,
                Shader.TileMode.CLAMP
            )
            canvas!!.drawArc(
                oval,
                -90f,
                currentBeat * 360f / totalBeat,
                true,
                paint
            )
            binding.statusImage.invalidate()
            return
        }

        // Fixed at 1 so that beat 1 gets an offset of zero and starts at the top.
        val currentTrack = 1
        val angle = 360f / trackCount / beatCount

        // Draws only the finished beats; the range is empty when currentBeat is 1. A stress
        // palette marks k where k % beatCount == 1, so with 4 beats that is k = 1, 5, 9.
        for (k in 1 until currentBeat) {
            val (positions, colors) = if (k % beatCount == 1) {
                BeatColorPalette.getBeatPalette("stress", projectName)

            } else {
                BeatColorPalette.getBeatPalette("default", projectName)

            }
            paint.shader = RadialGradient(
                300f, 300f, 296.109f,
                colors,
                positions,
                Shader.TileMode.CLAMP
            )
            canvas!!.drawArc(
                oval,
                -90f + angle * (k - currentTrack),
                angle,
                true,
                paint
            )
        }

        // The current beat is drawn last, with its own palette, in the next slot after the
        // finished beats.
        val (positions, colors) = BeatColorPalette.getBeatPalette("current", projectName)
        paint.shader = RadialGradient(
            300f, 300f, 296.109f,
            colors,
            positions,
            Shader.TileMode.CLAMP
        )
        canvas!!.drawArc(oval, -90f + angle * (currentBeat - currentTrack), angle, true, paint)
        binding.statusImage.invalidate()
    }

    /**
     * Looks up a static int field by name on the given class through reflection; the argument to
     * getInt is ignored for a static field. Any failure, such as a missing name, prints the stack
     * trace and yields -1.
     */
    private fun getDrawableId(name: String, clazz: Class<*>): Int {
        try {
            val field = clazz.getDeclaredField(name)
            return field.getInt(field)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return -1
    }

    /**
     * Acts only while loopState is LooperRecordButtonStyle. For a non-silent project the resource
     * name is built from beatsPerBar and the zero-padded first beatCount value, so 4 and 8 give
     * "bg_looper_4_08". It returns early if beatCount has no value yet.
     */
    private fun updateBackground() {
        if (looperController.loopState.value == LooperRecordButtonStyle) {
            val isSilentBtn = looperController.projectState.isSilentClick()
            if (isSilentBtn) {
                binding.contentFrame.setBackgroundResource(R.drawable.bg_looper_free)
                return
            }

            val beatCount = looperController.beatCount.value?.first ?: return
            val editSizeBeat = looperController.looperEngine.beatsPerBar.toInt()
            val id = getDrawableId(
                "bg_looper_${editSizeBeat}_${"%02d".format(beatCount)}",
                R.drawable::class.java
            )
            binding.contentFrame.setBackgroundResource(id)
        }
    }

    private fun createViewModel(): QuickLooperViewModelImpl {
        return ViewModelProvider(
            this,
            viewModelFactory
        ).get(QuickLooperViewModelImpl::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's own layoutInflater rather than the parameter, and
        // re-attaches any existing progress bitmap so the ring survives view recreation.
        binding = PlayerPanelBinding.inflate(layoutInflater, container, false)
        bitmap?.let { binding.statusImage.setImageBitmap(it) }
        return binding.root
    }

    /**
     * Opens the mixer dialog and logs a mixer-open event tagged "Simple".
     */
    private fun onInfoClick(view: View) {
        LooperMixerDialog.newInstance(false, false)
            .show(childFragmentManager, null)
        //Analytics - start
        AnalyticsDispatcher.logAnalyticEvent(
            AnalyticsEvents.mixerOpen("Simple")
        )
        //Analytics - end
    }

    private fun onRecordClick(view: View?) {
        looperController.release()

    }

    /**
     * Wired to prevButton; it acts only in StateOverdub, and every other state ignores the tap.
     */
    private fun onStopClick(view: View?) {
        if (looperController.loopState.value == StateOverdub) {
            showDiscardDialog()
        }
    }

    /**
     * Wired to stopButton, whose icon updateUndoRedoIcon swaps between undo and redo.
     */
    private fun onMainClick(view: View) {
        looperController.undo()
    }

    private fun onActionClick(view: View) {
        looperController.play()
    }


    /**
     * Wired to iconImage, which applyState disables in the playing, count-in, stopped and dubbing
     * styles.
     */
    private fun onGlobalPlayClick(view: View) {
        val instance = GlobalPlayerController.getInstance()
        instance.hideLooper()
    }

    /**
     * 触发设置按钮
     */
    private fun onSettingsClick(view: View) {
        // Settings open only in the record style; any other state shows a toast instead.
        if(looperController.loopState.value != LooperRecordButtonStyle) {
            activity?.showGeneralToast(getString(R.string.x4))
            return
        }

        LooperSettingPage.newInstance(false)
            .show(childFragmentManager, null)
    }

    private fun onMusicVolumeTooLow() {
        showVolumeDialog()
    }

    /**
     * 设置界面样式
     */
    private fun applyState(status: LooperButtonStyle) {
        // Sets the icons, visibility and enabled state from the style object; the label's
        // background, text and colour are applied only when the label is visible.
        binding.apply {
            valueText.visibility = status.countInVisibility
            playButton.setImageResource(status.icon)
            prevButton.setImageResource(status.deleteIcon)
            actionButton.visibility = status.labelVisibility
            //按钮是否禁用
            iconImage.isEnabled = (status != StatePlaying &&
                        status != LooperCountInButtonStyle &&
                        status != StateStopped &&
                        status != LooperDubbingButtonStyle)

            if (status.labelVisibility == View.VISIBLE) {
                actionButton.setBackgroundResource(status.background)
                actionButton.text = resources.getString(status.label)
                actionButton.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        status.textColor
                    )
                )
            }
            // StateStopped adds an endless 2000 ms alpha pulse (1 → 0.4 → 1) on the frame and play
            // button; every other state cancels the set, and the listener restores full alpha.
            if (status == StateStopped) {
                val animator = ValueAnimator.ofFloat(1f, 0.4f, 1f).setDuration(2000).apply {
                    repeatCount = ValueAnimator.INFINITE
                    addUpdateListener {
                        contentFrame.alpha = it.animatedValue as? Float ?: 1f
                        playButton.alpha = it.animatedValue as? Float ?: 1f
                    }
                }

                animatorSet.play(animator)
                animatorSet.start()
            } else {
                animatorSet.cancel()
            }

            if (status == LooperRecordButtonStyle) {
                setLoadingVisible(false)
            }

            // Every style change is also sent to the settings view model.
            settingViewModel.setLoopListener(status)

        }
    }

    /**
     * The settings model gets the project only when it is non-null and has recording tracks,
     * otherwise null. A creative looper project is saved, and any other project or null stops the
     * loop.
     */
    private fun handleLooperProject(projectObj: LooperProjectObject?) {
        if (projectObj != null && projectObj.hasRecordingTracks()) {
            settingViewModel.setProjectObject(projectObj)

        } else {
            settingViewModel.setProjectObject(null)
        }

        if (projectObj?.isCreativeLooper == true) {
            looperController.saveProject()

        } else {
            settingViewModel.stopLoop()
        }
    }

    private fun handleTrackPair(pair: Pair<Int, Int>) {
        // The pair's values fill the fourth and fifth positional config slots. The updated project
        // state is then pushed into the engine before the background is recomputed.
        looperController.updateConfigData(null, null, null, pair.first, pair.second, null, null)

        val currentProject = looperController.projectState
        looperController.looperEngine.setLooperData(currentProject)
        updateBackground()
    }

    /**
     * Turns a progress fraction into a beat index. A silent click uses 360 unit steps, so 0.25
     * gives ceil(90) = 90 and a 90° sweep. Otherwise the track count is beat.first if non-zero,
     * else trackCount when not playing or counting in, else bpm / beatsPerBar. For example, 2
     * tracks × 4 beats at 0.6 gives ceil(4.8) = 5. A null progress or beatCount throws.
     */
    private fun handleProgress(progress: Float?) {
        val projectName = looperController.projectName
        val isSilentBtn = looperController.projectState.isSilentClick()
        val totalBeat = looperController.projectState.bpm

        if (!looperController.projectState.isSilentClick()) {
            val beat: Pair<Int, Int> = looperController.beatCount.value!!
            val kitSize: Int = looperController.looperEngine.beatsPerBar.toInt()

            val totalTrack = when {
                beat.first != 0 ->
                    beat.first

                (looperController.loopState.value != StatePlaying && looperController.loopState.value != LooperCountInButtonStyle)->
                    looperController.trackCount

                else -> totalBeat / kitSize
            }

            val nowBeat = ceil(totalTrack * kitSize * progress!!).toInt()
            drawProgress(totalTrack, kitSize, nowBeat, isSilentBtn, projectName)
            // During count-in the panel also shows the beat number as text.
            if (looperController.loopState.value == LooperCountInButtonStyle) {
                binding.valueText.text = nowBeat.toString()

            }
        } else {
            drawProgress(
                1,
                360,
                ceil(progress!! * 360f).toInt(),
                isSilentBtn,
                projectName
            )
        }
    }

    private fun updateUndoRedoIcon(playbackStatus: Int?) {
        val next = binding.stopButton
        // -1 shows a greyed undo, 0 shows undo and 1 shows redo; null and any other value leave
        // the icon as it is.
        when (playbackStatus) {
            -1 -> {
                next.setImageResource(R.drawable.btn_undo_gray)
            }
            0 -> {
                next.setImageResource(R.drawable.btn_undo)
            }
            1 -> {
                next.setImageResource(R.drawable.btn_redo)
            }
        }
    }

    private fun updateInfoLabels() {
        val hasLoop = !looperController.projectState.isSilentClick()
        val totalBeats = looperController.projectState.bpm
        val syncState = settingViewModel.loopSyncState.value
        val lengthState = settingViewModel.loopLengthState.value

        // A non-silent project shows the bpm and the sync and length settings; a silent click
        // shows "--" in all three labels.
        if (hasLoop) {
            binding.subtitleText.text = totalBeats.toString()
            binding.labelText.text = syncState?.toDisplayString(context)
            binding.titleText.text = lengthState?.toDisplayText(context)
        } else {
            binding.subtitleText.text = "--"
            binding.labelText.text = "--"
            binding.titleText.text = "--"
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The button names differ from their handlers: playButton calls release, prevButton may
        // discard, stopButton undoes, actionButton plays, iconImage hides the looper,
        // controlsLayout opens settings and nextButton opens the mixer.
        binding.playButton.setOnClickListener {
            onRecordClick(it)
        }
        binding.prevButton.setOnClickListener {
            onStopClick(it)
        }
        binding.stopButton.setOnClickListener {
            onMainClick(it)
        }
        binding.actionButton.setOnClickListener {
            onActionClick(it)
        }
        binding.iconImage.setOnClickListener {
            onGlobalPlayClick(it)
        }
        binding.controlsLayout.setOnClickListener {
            onSettingsClick(it)
        }

        binding.nextButton.setOnClickListener {
            onInfoClick(it)
        }

        // The project is loaded before any observer is registered and before setLoopSource reads
        // projectState.
        looperController.loadProject(projectObject)
        looperController.setLowVolumeAction {
            onMusicVolumeTooLow()
        }

        looperController.loopState.observe(viewLifecycleOwner) { applyState(it) }

        looperController.recordingState.observe(viewLifecycleOwner) {
            handleLooperProject(it)
        }

        looperController.beatCount.observe(viewLifecycleOwner) { handleTrackPair(it) }

        looperController.trackList.observe(viewLifecycleOwner) { handleProgress(it) }

        looperController.playbackPosition.observe(viewLifecycleOwner) { updateUndoRedoIcon(it) }

        settingViewModel.setLoopSource(looperController.projectState)

        settingViewModel.loopCountState.observe(viewLifecycleOwner, Observer { number ->
            if (number != null) {

                // The loop count goes into the first config slot, and the project is pushed into
                // the engine again so the change takes effect.
                looperController.updateConfigData(number, null, null, null, null, null, null)

                val currentProject = looperController.projectState
                looperController.looperEngine.setLooperData(currentProject)
                updateInfoLabels()
            }
        })
        settingViewModel.loopRepeatState.observe(viewLifecycleOwner, Observer { loopRepeat ->
            if (loopRepeat != null) {
                // The repeat value goes into the second slot; it does not touch the engine, only
                // the background and labels.
                looperController.updateConfigData(null, loopRepeat, null, null, null, null, null)

                updateBackground()
                updateInfoLabels()
            }
        })
        settingViewModel.loopSyncState.observe(viewLifecycleOwner, Observer { barLength ->
            if (barLength != null) {
                looperController.apply {
                    // The value is written to the fourth slot and copied into beatCount.first.
                    // Setting beatCount runs handleTrackPair through its observer, and a null
                    // beatCount throws.
                    updateConfigData(null, null, null, barLength.value, null, null, null)
                    beatCount.value = beatCount.value!!.copy(
                        first = barLength.value
                    )
                }

                updateInfoLabels()
            }
        })
        settingViewModel.loopLengthState.observe(viewLifecycleOwner, Observer { beatCount ->
            if (beatCount != null) {

                looperController.apply {
                    // Same as the sync observer, but for the fifth slot and beatCount.second.
                    updateConfigData(null, null, null, null, beatCount.value, null, null)

                    this.beatCount.value = this.beatCount.value!!.copy(
                        second = beatCount.value
                    )
                }
                updateInfoLabels()
            }
        })


        // The flag is stored before the onboarding dialog is shown, so it appears only once.
        if (!appPreferenceStorage.isSimpleLooperOnBoardingShown) {
            appPreferenceStorage.isSimpleLooperOnBoardingShown = true
            SimpleLooperOnboardingFragment().show(childFragmentManager, "Tutorial")
        }
    }
}
