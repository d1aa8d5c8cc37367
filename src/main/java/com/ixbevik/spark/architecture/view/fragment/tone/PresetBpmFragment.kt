/*
 * A dialog for viewing and changing a shared BPM value by typing, tapping step buttons, holding
 * them, or tapping a tempo. Each of these paths works on the local `currentBpm` and ends in
 * `sendBpmToDevices`, which writes the value to every preset and pushes it to the connected device
 * on a background coroutine. A property-changed callback on the store's `bpm` observable
 * overwrites `currentBpm` and the text field whenever that value changes. Keyboard visibility is
 * watched through window insets and through a `KeyboardVisibilityObserver`, and the keyboard
 * hiding commits the typed text. Setup in `onCreate`/`onViewCreated`/`onResume` is undone in
 * `onDestroy`/`onDestroyView`/`onPause`.
 */
package com.ixbevik.spark.architecture.view.fragment.tone

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.Observable
import androidx.databinding.ObservableInt
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsEvents
import app.helpers.getScreenHeight
import app.helpers.hideKeyboard
import app.ui.KeyboardVisibilityObserver
import app.ui.binding.StepOperatorPanelBinding
import app.ui2.BaseDialogFragment
import injection.FragmentInjector
import com.ixbevik.controls.StepOperator
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.expandTouchArea
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.DimensionUtils
import com.ixbevik.spark.utilities.ElapsedTimer
import com.ixbevik.spark.utilities.snapTempoToRange
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PresetBpmFragment : BaseDialogFragment() {

    @Inject
    lateinit var deviceFinder: JamUpDeviceFinder

    private var binding: StepOperatorPanelBinding? = null
    private var savedSoftInputMode: Int? = null
    private var keyboardOffset = 0

    private var bottomMargin = 0

    private var deviceListener: KeyboardVisibilityObserver? = null
    /**
     * Read once from the activity singleton when the fragment is constructed, so
     * `MainActivity.instance` must already be set by then.
     */
    private val bpm = MainActivity.instance.presetStore.bpm
    /**
     * Working value edited by the controls; it can differ from `bpm` until `sendBpmToDevices` or
     * the callback brings them together.
     */
    private var currentBpm = bpm.get()
    /**
     * Fraction of the screen height given to the action button, used only when
     * `R.bool.useHeightRatio` is true.
     */
    private var heightRatio = 0.22f
    /**
     * Used as both the start delay and the duration of the background fade-in.
     */
    private val animationDelayMillis = 300L
    private val animationDurationMillis = 100L
    /**
     * Hold-to-step moves snap `currentBpm` to multiples of this value.
     */
    private val stepSize = 10
    private val tapTempoTracker = ElapsedTimer()
    /**
     * Registered in `onViewCreated` and removed in `onDestroyView`, so it only writes to the field
     * while a view exists.
     */
    private val bpmCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            currentBpm = bpm.get()
            binding?.input?.setText(bpm.get().toString())
        }
    }

    /**
     * Last IME visibility seen in the insets, kept so that only a visible-to-hidden change commits
     * input.
     */
    private var keyboardVisible = false

    // region Behavior / Lambdas

    private fun handleEditorAction(text: EditText, view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Handles both the IME Done action and a hardware Enter key-down; returning true consumes
        // the event.
        val isDone = actionId == EditorInfo.IME_ACTION_DONE
        val isEnter = event?.let {
            it.keyCode == KeyEvent.KEYCODE_ENTER && it.action == KeyEvent.ACTION_DOWN
        } ?: false
        if (isDone || isEnter) {
            // Clearing focus calls `handleFocusChange`, which commits the text, so pressing Done
            // both hides the keyboard and applies the value.
            text.clearFocus()
            activity?.hideKeyboard(text)
            return true
        }
        return false
    }

    private fun handleFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus) commitBpmInput()
    }

    private fun sendBpmToDevices(newBpm: Int) {
        // The check is against the store's `bpm`, not `currentBpm`, so a value already stored is
        // neither re-sent nor pushed to the device.
        if (bpm.get() == newBpm) return
        // Presets are updated on the calling thread; only the device write moves to
        // `Dispatchers.Default`, and it is skipped when no device is current.
        MainActivity.instance.presets.forEach { it.bpm.set(newBpm) }
        lifecycleScope.launch(Dispatchers.Default) {
            deviceFinder.currentJamUpDevice?.setBpmValue(newBpm.toFloat())
        }
    }

    private fun applyHeightRatio(panel: StepOperatorPanelBinding) {
        context?.let {
            // Example: a 2000 px screen times 0.22 gives a 440 px button height.
            val screenHeight = it.getScreenHeight() * heightRatio
            val button = panel.actionButton
            val params = button.layoutParams
            params.height = screenHeight.toInt()
            button.layoutParams = params
        }
    }

    private fun commitBpmInput() {
        val input = binding?.input ?: return
        // Parsed as a double so decimals are accepted, then clamped to 40..400: "12" becomes 40,
        // "120.6" becomes 121, and empty or non-numeric text falls back to `currentBpm`.
        val newValue = input.text.toString().toDoubleOrNull()?.let {
            when {
                it < 40 -> 40
                it > 400 -> 400
                else -> it.roundToInt()
            }
        } ?: currentBpm

        // Computed before the send so that analytics are logged only when the committed value
        // differs from the stored one.
        val changed = newValue != bpm.get()
        currentBpm = newValue
        // The field is rewritten only when its text differs from the result, e.g. "0120" or "999"
        // are replaced by "120" or "400".
        if (input.text.toString() != currentBpm.toString()) {
            input.setText(currentBpm.toString())
        }
        sendBpmToDevices(currentBpm)
        if (changed) {
            AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.createEvent("Value_Input"))
        }
    }

    private fun fadeOutAndDismiss() {
        // Committing first means typed text is applied even though the dialog goes away once the
        // animation ends.
        commitBpmInput()
        binding?.let { panel ->
            val fadeOut = ObjectAnimator.ofObject(
                panel.root,
                "backgroundColor",
                ArgbEvaluator(),
                ContextCompat.getColor(requireContext(), R.color.highlight),
                Color.TRANSPARENT
            ).apply {
                duration = animationDurationMillis
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Allowing state loss lets the dismiss go through even if the animation
                        // ends after the host's state is saved.
                        dismissAllowingStateLoss()
                    }
                })
            }
            fadeOut.start()
        }
    }

    private fun setupInsetsListener() {
        dialog?.window?.decorView?.let { decorView ->
            ViewCompat.setOnApplyWindowInsetsListener(decorView) { view, insets ->
                onInsetsChanged(view, insets)
            }
        }
    }

    /**
     * Passing the insets on to `ViewCompat.onApplyWindowInsets` keeps the default inset handling
     * for the decor view.
     */
    private fun onInsetsChanged(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val visible = insets.isVisible(WindowInsetsCompat.Type.ime())
        if (visible != keyboardVisible) {
            keyboardVisible = visible
            if (!visible) {
                commitBpmInput()
                binding?.input?.clearFocus()
            }
        }
        return ViewCompat.onApplyWindowInsets(view, insets)
    }

    private fun updateKeyboardMargin(showKeyboard: Boolean) {
        // Does nothing when there is no binding or `sectionA` is not laid out in a
        // `ConstraintLayout`.
        val layoutParams = binding?.sectionA?.layoutParams as? ConstraintLayout.LayoutParams ?: return
        if (showKeyboard) {
            // Lifts the panel section above the keyboard by the extra `keyboardOffset` pixels.
            layoutParams.bottomMargin = bottomMargin + keyboardOffset
        } else {
            layoutParams.bottomMargin = bottomMargin
            commitBpmInput()
            binding?.input?.clearFocus()
        }
        binding?.sectionA?.layoutParams = layoutParams
    }

    private fun applyTapTempo(panel: StepOperatorPanelBinding, tappedBpm: Float) {
        // The tapped tempo is rounded, e.g. 119.6 becomes 120, and it is shown and sent without
        // updating `currentBpm` here.
        val newBpm = tappedBpm.roundToInt()
        panel.input.setText(newBpm.toString())
        sendBpmToDevices(newBpm)
        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.createEvent("Tap_Button"))
    }

    private fun onTapTempoClicked(panel: StepOperatorPanelBinding, view: View) {
        panel.input.clearFocus()
        activity?.hideKeyboard(panel.input)
        // The timer is stopped before `snapTempoToRange` reads it and restarted afterwards, so the
        // next tap is timed from this one.
        tapTempoTracker.stop()
        tapTempoTracker.snapTempoToRange { tappedBpm ->
            applyTapTempo(panel, tappedBpm)
        }
        tapTempoTracker.start()
    }

    private fun onCloseClicked(view: View) {
        fadeOutAndDismiss()
    }

    private fun onRootClicked(view: View) = fadeOutAndDismiss()
    /**
     * Returning true keeps touches on `sectionA` from falling through to the root, whose click
     * dismisses the dialog.
     */
    private fun consumeTouch(view: View, event: MotionEvent) = true

    // endregion

    override fun onAttach(context: Context) {
        // Injection runs before `super.onAttach`, so `deviceFinder` is set before the base class
        // handles the attach.
        FragmentInjector.inject(this)
        super.onAttach(context)
    }

    override fun onCancel(dialog: DialogInterface) {
        // A cancel from back or an outside touch still applies whatever was typed.
        commitBpmInput()
        super.onCancel(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = true

        // The host's soft input mode is saved here and restored in `onDestroy`.
        savedSoftInputMode = activity?.window?.attributes?.softInputMode
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED)

        keyboardOffset = resources.getDimensionPixelSize(R.dimen.keyboardOffset)
        bottomMargin = resources.getDimensionPixelSize(R.dimen.bottomMargin)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.apply {
            // The window must draw system bar backgrounds for the transparent `statusBarColor` to
            // take effect.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            attributes?.windowAnimations = R.style.dialogAnimation
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = StepOperatorPanelBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        savedSoftInputMode?.let { activity?.window?.setSoftInputMode(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the callback stops the shared observable from reaching into this fragment after
        // its view is gone; the step listeners are also cleared.
        bpm.removeOnPropertyChangedCallback(bpmCallback)
        tapTempoTracker.stop()
        binding?.apply {
            stepOperatorA.apply {
                stepChangeListener = (null)
                constantSpeedChangeListener = (null)
            }
            stepOperatorB.apply {
                stepChangeListener = (null)
                constantSpeedChangeListener = (null)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The observer lives from `onResume` to `onPause`; `onResume` disposes any earlier one
        // first, so only one is ever active.
        deviceListener?.dispose()
    }

    override fun onResume() {
        super.onResume()
        val host = activity
        if (host is AppCompatActivity) {
            deviceListener?.dispose()
            deviceListener = KeyboardVisibilityObserver(host) { isKeyboardVisible ->
                updateKeyboardMargin(isKeyboardVisible)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bpm.addOnPropertyChangedCallback(bpmCallback)

        binding?.let { panel ->
            // Animate background in
            ObjectAnimator.ofObject(
                panel.root,
                "backgroundColor",
                ArgbEvaluator(),
                Color.TRANSPARENT,
                ContextCompat.getColor(requireContext(), R.color.highlight)
            ).apply {
                // The highlight fades in over 300 ms after a 300 ms delay.
                duration = animationDelayMillis
                startDelay = animationDelayMillis
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                    }
                })
            }.start()

            setupInsetsListener()
            panel.root.setOnClickListener(::onRootClicked)
            panel.sectionA.setOnTouchListener(::consumeTouch)

            panel.input.apply {
                setText(currentBpm.toString())
                // The `EditText` itself is passed in so the handler can clear its focus and hide
                // the keyboard.
                setOnEditorActionListener { v, actionId, event -> handleEditorAction(this, v, actionId, event) }
                setOnFocusChangeListener(::handleFocusChange)
            }

            panel.actionButton.setOnClickListener { onTapTempoClicked(panel, it) }

            if (resources.getBoolean(R.bool.useHeightRatio)) {
                applyHeightRatio(panel)
            }

            panel.image.setOnClickListener(::onCloseClicked)

            context?.let { ctx ->
                panel.root.expandTouchArea(
                    panel.image,
                    DimensionUtils.dpToPx(8f, ctx).toInt()
                )
            }

            panel.stepOperatorA.apply {
                stepChangeListener = (object : StepOperator.StepChangeListener {
                    override fun onStepChanged(increment: Int) {
                        panel.input.clearFocus()
                        activity?.hideKeyboard(panel.input)
                        // Only the upper bound applies here, e.g. 395 plus a step of 10 gives 400.
                        currentBpm = (currentBpm + increment).coerceAtMost(400)
                        panel.input.setText(currentBpm.toString())
                        sendBpmToDevices(currentBpm)
                        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.createEvent("Increment_Tap"))
                    }
                })
                constantSpeedChangeListener = (object : StepOperator.ConstantSpeedChangeListener {
                    override fun onConstantSpeedChanged() {
                        panel.input.clearFocus()
                        activity?.hideKeyboard(panel.input)
                        // Rounds up to the next multiple of `stepSize`: 123 moves by 7 to 130, and
                        // 130 moves by a full 10 to 140.
                        val nextStep = if (currentBpm % stepSize != 0) stepSize - (currentBpm % stepSize) else stepSize
                        currentBpm = (currentBpm + nextStep).coerceAtMost(400)
                        panel.input.setText(currentBpm.toString())
                        sendBpmToDevices(currentBpm)
                        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.createEvent("Increment_Hold"))
                    }
                })
            }

            panel.stepOperatorB.apply {
                stepChangeListener = (object : StepOperator.StepChangeListener {
                    override fun onStepChanged(decrement: Int) {
                        panel.input.clearFocus()
                        activity?.hideKeyboard(panel.input)
                        // Only the lower bound applies here, so any decrement stops at 40.
                        currentBpm = (currentBpm - decrement).coerceAtLeast(40)
                        panel.input.setText(currentBpm.toString())
                        sendBpmToDevices(currentBpm)
                        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.createEvent("Decrement_Tap"))
                    }
                })
                constantSpeedChangeListener = (object : StepOperator.ConstantSpeedChangeListener {
                    override fun onConstantSpeedChanged() {
                        panel.input.clearFocus()
                        activity?.hideKeyboard(panel.input)
                        // Rounds down to the previous multiple: 123 drops by 3 to 120, 120 drops
                        // to 110, and 45 is held at 40.
                        val nextStep = if (currentBpm % stepSize != 0) currentBpm % stepSize else stepSize
                        currentBpm = (currentBpm - nextStep).coerceAtLeast(40)
                        panel.input.setText(currentBpm.toString())
                        sendBpmToDevices(currentBpm)
                        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.createEvent("Decrement_Hold"))
                    }
                })
            }
        }
    }
}
