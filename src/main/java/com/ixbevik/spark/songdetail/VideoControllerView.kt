/*
 * Provides a player control bar that swaps between a portrait and a landscape layout while keeping
 * one set of state. Each layout binding is inflated lazily and then kept. rebuildLayout attaches
 * the binding that matches the current orientation, points the shared view fields at its views,
 * and lets applyState push the mirrored play, loop, speed, metronome, capo and visibility state
 * back onto them. Clicks update the mirrors and report to the Listener. The public setters change
 * the mirror and the view together, so the state survives the next rebuild.
 */
package com.ixbevik.spark.songdetail

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.ui.binding.PlayerControlsBinding
import app.ui.binding.ToolbarBindingBase
import com.ixbevik.spark.R
import com.ixbevik.spark.utilities.fadeIn
import com.ixbevik.spark.utilities.slideOutAndHide
import com.ixbevik.spark.utilities.AppConfig
import java.util.concurrent.atomic.AtomicBoolean

class VideoControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    interface Listener {
        fun onPlayToggled(isPlaying: Boolean)
        fun onLoopToggled(isEnabled: Boolean)
        fun onSpeedChanged(speed: Float, isUserInteraction: Boolean)
        fun onMetronomeToggled(isEnabled: Boolean)
    }

    // --- Views (set after inflate/bind) ---
    var listener: Listener? = null
    /**
     * Apart from customView, these fields are reassigned by bindPortraitViews or
     * bindLandscapeViews on each rebuild, so they point into the layout that is currently
     * attached.
     */
    private var playButton: ImageButton? = null
    private var loopButton: FrameLayout? = null
    private var metronomeButton: FrameLayout? = null
    private var capoLabel: TextView? = null
    private var speedLayout: LinearLayout? = null
    private var speedText: TextView? = null
    private var speedLabel: TextView? = null
    private var controlsLayout: ConstraintLayout? = null
    private var customContainer: FrameLayout? = null
    private var customView: View? = null
    private var capoText: TextView? = null

    // --- State mirrors ---
    private var isPlaying = false
    private var loopSelected = false
    private var speedSelected = false
    private var playbackSpeed = 1.0F
    private var metronomeSelected = false
    private var controlsVisible = false
    private var capoValue: String = context.getString(R.string.xa)
    /**
     * onConfigurationChanged uses compare-and-set on this flag, so only a real orientation change
     * triggers a rebuild.
     */
    private val isPortrait = AtomicBoolean(true) // Default to portrait

    // --- Portrait Binding ---
    private val portraitBinding by lazy {
        inflatePortrait(context, this)
    }

    // --- Landscape Binding ---
    private val landscapeBinding by lazy {
        inflateLandscape(context, this)
    }

    init {
        // This block runs after the properties declared above it, so the mirrors already hold
        // their defaults. speedOptions is declared further down and is not yet set at this point,
        // so nothing on the rebuildLayout path may touch it.
        isPortrait.set(context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
        rebuildLayout()
    }

    private fun rebuildLayout() {
        removeAllViews()

        val binding = if (isPortrait.get()) {
            // A cached binding root may still have a parent from an earlier attach. It is detached
            // first because addView rejects a child that already has a parent.
            val parent = portraitBinding.root.parent as? ViewGroup
            parent?.removeView(portraitBinding.root)
            bindPortraitViews(portraitBinding)
            portraitBinding
        } else {
            val parent = landscapeBinding.root.parent as? ViewGroup
            parent?.removeView(landscapeBinding.root)
            bindLandscapeViews(landscapeBinding)
            landscapeBinding
        }

        addView(binding.root, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        applyState()
    }

    private fun bindLandscapeViews(binding: PlayerControlsBinding) {
        playButton = binding.closeButton
        loopButton = binding.overlayLayout
        metronomeButton = binding.container
        capoLabel = binding.titleView
        speedLayout = binding.footerLayout
        speedText = binding.descriptionView
        // In both layouts the text and the label are the same view, so the speed selection state
        // is applied to that view twice.
        speedLabel = binding.descriptionView
        controlsLayout = binding.rootLayout
        customContainer = binding.contentFrame
        capoText = capoLabel
    }

    private fun bindPortraitViews(binding: ToolbarBindingBase) {
        // Map portrait IDs to the same property names used in landscape
        playButton = binding.closeButton
        loopButton = binding.buttonContainer
        metronomeButton = binding.container
        capoLabel = binding.labelText
        speedLayout = binding.footerBar
        speedText = binding.subtitleText
        speedLabel = binding.subtitleText
        controlsLayout = binding.contentLayout
        customContainer = binding.footerContainer
        capoText = capoLabel
    }

    /** Apply all current state to the active layout, reattach custom view, setup click listeners. */
    private fun applyState() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.b))

        // Restore selection state and bind click listeners
        playButton?.isSelected = isPlaying
        // Listeners are set on every applyState, so the attached layout is always wired, including
        // one that was just inflated.
        playButton?.setOnClickListener { v: View -> onPlayClicked(v) }

        loopButton?.isSelected = loopSelected
        loopButton?.setOnClickListener { v: View -> onLoopClicked(v) }

        // Internal builds keep the speed control's space but hide it. Other builds show it with
        // the current speed, so 0.8 is shown as 0.8x.
        if (AppConfig.isInternalBuild()) {
            speedLayout?.visibility = INVISIBLE
        } else {
            // Speed control visible
            speedLayout?.visibility = VISIBLE
            speedLayout?.isSelected = speedSelected
            speedText?.isSelected = speedSelected
            speedLabel?.isSelected = speedSelected
            speedText?.text = String.format("%.1fx", playbackSpeed)
            speedLayout?.setOnClickListener { v: View -> onSpeedClicked(v) }
        }

        metronomeButton?.isSelected = metronomeSelected
        capoText?.text = capoValue
        metronomeButton?.setOnClickListener { v: View -> onMetronomeClicked(v) }

        // Replays the visibility helper with the mirrored value. Right after construction,
        // controlsVisible is false, so slideOutAndHide is called.
        setControlsVisible(controlsVisible)

        // Reattach custom view if set
        customView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            // Moves the custom view from the previous layout's container into the current one,
            // since a view can have only one parent.
            customContainer?.addView(it)
        }
    }

    fun setCustomView(view: View) {
        this.customView = view
        customContainer?.addView(view)
    }

    /**
     * Updates the mirror and the button together. onPlayClicked reads this selection but does not
     * change it.
     */
    fun setPlaying(playing: Boolean) {
        this.isPlaying = playing
        playButton?.isSelected = playing
    }

    // Click handlers
    private fun onPlayClicked(v: View) {
        listener?.onPlayToggled(v.isSelected)
    }

    private fun onLoopClicked(v: View) {
        // Toggles by reading the button's current selection and stores the result in the mirror.
        // It then reports the new value, since v is the loop button.
        loopSelected = loopButton?.isSelected == false
        loopButton?.isSelected = loopSelected
        listener?.onLoopToggled(v.isSelected)
    }

    /**
     * Each tap on the speed control steps through this list in order: 1.0 to 0.5 to 0.8, then back
     * to 1.0.
     */
    private val speedOptions = arrayListOf(1.0f, 0.5f, 0.8f)

    private fun onSpeedClicked(v: View) {
        cycleSpeed(true)
    }

    private fun onMetronomeClicked(v: View) {
        metronomeSelected = metronomeButton?.isSelected == false
        metronomeButton?.isSelected = metronomeSelected
        listener?.onMetronomeToggled(metronomeSelected)
    }

    fun cycleSpeed(isUserClicked: Boolean) {
        // A speed that is not in the list gives index -1, so the next index is (-1 + 1) % 3 = 0
        // and the speed resets to 1.0. From 0.8 at index 2, the modulo also wraps back to 0.
        val currentIndex = speedOptions.indexOf(playbackSpeed)
        val nextIndex = (currentIndex + 1) % speedOptions.size
        playbackSpeed = speedOptions[nextIndex]
        speedText?.text = String.format("%.1fx", playbackSpeed)
        listener?.onSpeedChanged(playbackSpeed, isUserClicked)

        speedSelected = playbackSpeed != 1.0f
        speedLayout?.isSelected = speedSelected
        speedText?.isSelected = speedSelected
        speedLabel?.isSelected = speedSelected
    }

    fun setControlsVisible(visible: Boolean) {
        controlsVisible = visible
        val target = controlsLayout
        target?.let {
            if (visible) {
                it.fadeIn(300L)
            } else {
                it.slideOutAndHide(300L)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val isNowPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT

        // compareAndSet both checks and flips the orientation flag. A configuration that repeats
        // the current orientation, or is neither portrait nor landscape, skips the rebuild.
        when {
            isNowPortrait && isPortrait.compareAndSet(false, true) -> rebuildLayout()
            newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE &&
                    isPortrait.compareAndSet(true, false) -> rebuildLayout()
        }
    }

    fun setCapoText(capoVal: String) {
        capoValue = capoVal
        capoText?.text = capoVal
    }

    companion object {

        /**
         * Inflates without attaching to parent, because rebuildLayout adds the root itself. The
         * cast requires the y5 layout to generate PlayerControlsBinding, just as x5 must generate
         * ToolbarBindingBase below.
         */
        private fun inflateLandscape(
            context: Context,
            parent: ViewGroup?
        ): PlayerControlsBinding {
            val inflater = LayoutInflater.from(context)
            return DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.y5, parent, false) as PlayerControlsBinding
        }

        // --- Inflate portrait binding ---
        private fun inflatePortrait(
            context: Context,
            parent: ViewGroup?
        ): ToolbarBindingBase {
            val inflater = LayoutInflater.from(context)
            return DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.x5, parent, false) as ToolbarBindingBase
        }
    }
}
