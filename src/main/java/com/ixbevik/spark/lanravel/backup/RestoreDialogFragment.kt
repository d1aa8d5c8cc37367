/*
 * Shows a non-cancelable restore dialog that moves through four screens: progress, paused, a
 * decision on the added items, and a final result. Callers push a RestoreState through setState
 * and register callbacks with the setter methods. The state is always stored, but it is drawn only
 * while the views are bound; onViewCreated replays it, so setState may be called before the dialog
 * is shown. Each show method sets the visibility of the shared views, sets the button text and
 * background, and rewires the button listeners. The listeners read the callback fields at click
 * time, so a callback set after a screen is drawn still takes effect.
 */
package com.ixbevik.spark.lanravel.backup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import callbacks.Callback
import com.ixbevik.controls.R.anim
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.widget.song.CircleProgressBar
import app.ui2.BaseDialogFragment
import util.ClampUtils

class RestoreDialogFragment : BaseDialogFragment() {
    companion object {
        fun create(): RestoreDialogFragment = RestoreDialogFragment()
    }

    private var panel: View? = null
    private var progressBar: CircleProgressBar? = null
    private var percentText: TextView? = null
    private var iconView: ImageView? = null
    private var titleText: TextView? = null
    private var messageText: TextView? = null
    private var countText: TextView? = null
    private var separator: View? = null
    private var summaryText: TextView? = null
    private var namesText: TextView? = null
    private var primaryButton: Button? = null
    private var secondaryButton: Button? = null

    /**
     * Starts as Progress with no subject and an unknown total, so a dialog shown before any
     * setState draws the spinning indeterminate arc.
     */
    private var state: RestoreState = RestoreState.Progress(null)

    /**
     * Primary and secondary callbacks are used by the two Decide buttons.
     */
    private var primaryAction: Callback? = null
    private var secondaryAction: Callback? = null

    /**
     * Retry is wired to the Done screen's primary button, and stop to the Paused screen's primary
     * button.
     */
    private var retryAction: Callback? = null
    private var stopAction: Callback? = null

    /**
     * Cancel is wired to the Paused screen's secondary button.
     */
    private var cancelAction: Callback? = null


    sealed class RestoreState {
        /**
         * Any total of zero or less counts as unknown in updateProgress, so the default of -1
         * selects the indeterminate arc.
         */
        data class Progress(val subject: String?, val done: Int = 0, val total: Int = -1, val unit: ToneProgress.CountUnit = ToneProgress.CountUnit.Tones) : RestoreState()
        data class Paused(val done: Int = 0, val total: Int = -1, val unit: ToneProgress.CountUnit = ToneProgress.CountUnit.Tones) : RestoreState()
        data class Decide(val snapshotName: String, val restoredCount: Int, val addedCount: Int, val addedNames: String, val sinceDate: String) : RestoreState()
        data class Done(val restoredCount: Int, val outcome: Outcome) : RestoreState()

        /**
         * The outcome picks the message on the Done screen: a fixed string, a quantity string for
         * Kept or Removed, or the Error text as given.
         */
        sealed class Outcome { object NoChange : Outcome(); data class Kept(val count: Int) : Outcome(); data class Removed(val count: Int) : Outcome(); data class Error(val message: String) : Outcome() }
    }

    fun setState(state: RestoreState) {
        this.state = state
        // A null titleText means the views are not bound, either before onViewCreated or after
        // onDestroyView, so only the stored state is updated.
        if (titleText == null) return
        when (state) {
            is RestoreState.Progress -> showProgress(state)
            is RestoreState.Paused -> showPaused(state)
            is RestoreState.Decide -> showDecide(state)
            is RestoreState.Done -> showDone(state)
        }
    }

    fun setPrimaryAction(action: Callback?) { primaryAction = action }
    fun setSecondaryAction(action: Callback?) { secondaryAction = action }
    fun setRetryAction(action: Callback?) { retryAction = action }
    fun setStopAction(action: Callback?) { stopAction = action }
    fun setCancelAction(action: Callback?) { cancelAction = action }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps cannot dismiss the dialog, so the user leaves only through
        // the button callbacks.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.P2, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        panel = view.findViewById(R.id.Qe)
        progressBar = view.findViewById(R.id.Me)
        percentText = view.findViewById(R.id.Ke)
        iconView = view.findViewById(R.id.Ie)
        titleText = view.findViewById(R.id.Pe)
        messageText = view.findViewById(R.id.Ee)
        countText = view.findViewById(R.id.Je)
        separator = view.findViewById(R.id.Fe)
        summaryText = view.findViewById(R.id.He)
        namesText = view.findViewById(R.id.Ge)
        primaryButton = view.findViewById(R.id.Le)
        secondaryButton = view.findViewById(R.id.Ne)
        // Draws whatever state was stored before the view existed.
        setState(state)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops any spin before the bar reference is dropped.
        progressBar?.clearAnimation()
        panel = null
        progressBar = null
        percentText = null
        iconView = null
        titleText = null
        messageText = null
        countText = null
        separator = null
        summaryText = null
        namesText = null
        primaryButton = null
        secondaryButton = null
    }

    private fun showProgress(state: RestoreState.Progress) {
        val spinning = true
        panel?.visibility = View.VISIBLE
        iconView?.visibility = View.GONE
        progressBar?.visibility = View.VISIBLE
        separator?.visibility = View.GONE
        primaryButton?.visibility = View.GONE
        secondaryButton?.visibility = View.GONE
        // Clears the listeners left by the Paused or Decide screens, so a hidden button holds no
        // callback.
        primaryButton?.setOnClickListener(null)
        secondaryButton?.setOnClickListener(null)
        titleText?.setText(R.string.hh)
        messageText?.text = state.subject ?: ""
        // A null or blank subject hides the message line instead of leaving an empty gap.
        messageText?.visibility = if (state.subject.isNullOrBlank()) View.GONE else View.VISIBLE
        updateProgress(state.done, state.total, state.unit, spinning)
    }

    private fun showPaused(state: RestoreState.Paused) {
        panel?.visibility = View.VISIBLE
        iconView?.visibility = View.GONE
        progressBar?.visibility = View.VISIBLE
        separator?.visibility = View.GONE
        // Passing false stops the indeterminate arc from spinning while the restore is paused, but
        // it still shows its fixed arc.
        updateProgress(state.done, state.total, state.unit, false)
        titleText?.setText(R.string.Vg)
        messageText?.visibility = View.VISIBLE
        messageText?.text = getString(R.string.Ug) + "\n" + getString(R.string.Tg)
        primaryButton?.visibility = View.VISIBLE
        primaryButton?.setBackgroundResource(R.drawable.round_button_red_44)
        primaryButton?.setText(R.string.ih)
        primaryButton?.setOnClickListener { _ -> stopAction?.invoke() }
        secondaryButton?.visibility = View.VISIBLE
        // With no background, the secondary button looks like a text link next to the red primary
        // button.
        secondaryButton?.background = null
        secondaryButton?.setText(R.string.J)
        secondaryButton?.setOnClickListener { _ -> cancelAction?.invoke() }
    }

    private fun showDecide(state: RestoreState.Decide) {
        // The progress panel is hidden on this screen, so any spin is stopped first.
        progressBar?.clearAnimation()
        panel?.visibility = View.GONE
        percentText?.visibility = View.GONE
        countText?.visibility = View.GONE
        // The added count both selects the plural form and fills in the number.
        titleText?.text = resources.getQuantityString(R.plurals.f, state.addedCount, state.addedCount)
        messageText?.visibility = View.VISIBLE
        messageText?.text = getString(R.string.dh, state.snapshotName, state.restoredCount, state.addedCount)
        separator?.visibility = View.VISIBLE
        // The summary plural is chosen by the added count, and the since-date is passed as a
        // second format argument.
        summaryText?.text =
            resources.getQuantityString(R.plurals.e, state.addedCount, state.addedCount, state.sinceDate)
        namesText?.text = state.addedNames
        primaryButton?.apply {
            visibility = View.VISIBLE
            setBackgroundResource(R.drawable.round_button_red_44)
            setText(R.string.eh)
            setOnClickListener { primaryAction?.invoke() }
        }
        secondaryButton?.apply {
            visibility = View.VISIBLE
            setBackgroundResource(R.drawable.round_button_nonfill_white44)
            setText(R.string.gh)
            setOnClickListener { secondaryAction?.invoke() }
        }
    }

    private fun showDone(state: RestoreState.Done) {
        progressBar?.clearAnimation()
        panel?.visibility = View.VISIBLE
        progressBar?.visibility = View.GONE
        percentText?.visibility = View.GONE
        iconView?.visibility = View.VISIBLE
        countText?.visibility = View.GONE
        separator?.visibility = View.GONE
        secondaryButton?.visibility = View.GONE
        secondaryButton?.setOnClickListener(null)
        // The title plural is chosen by the restored count.
        titleText?.text = resources.getQuantityString(R.plurals.c, state.restoredCount, state.restoredCount)
        messageText?.visibility = View.VISIBLE
        messageText?.text = when (val o = state.outcome) {
            is RestoreState.Outcome.NoChange -> getString(R.string.Yg)
            is RestoreState.Outcome.Kept -> resources.getQuantityString(R.plurals.a, o.count, o.count)
            is RestoreState.Outcome.Removed -> resources.getQuantityString(R.plurals.b, o.count, o.count)
            is RestoreState.Outcome.Error -> o.message
        }
        primaryButton?.apply {
            visibility = View.VISIBLE
            setBackgroundResource(R.drawable.round_button_white10pa_44)
            setText(R.string.Xg)
            // The secondary button is hidden here, so this button is the only way out and it calls
            // retryAction.
            setOnClickListener { retryAction?.invoke() }
        }
    }

    // Without a known total, the bar shows a fixed arc that spins only when requested.
    private fun updateProgress(done: Int, total: Int, unit: ToneProgress.CountUnit, spinning: Boolean) {
        // With a positive total, the bar shows a fixed fraction. Otherwise it shows a fixed arc
        // and hides the percent and count lines.
        val hasTotal = total > 0
        percentText?.visibility = if (hasTotal) View.VISIBLE else View.GONE
        countText?.visibility = if (hasTotal) View.VISIBLE else View.GONE
        progressBar?.apply {
            if (hasTotal) {
                clearAnimation()
                // Clamping keeps the values in range. For example, done 7 with total 4 becomes 4
                // and shows 100%, and a negative done shows 0%.
                val d = ClampUtils.clamp(done, 0, total)
                // Float division gives a fine bar position, while the text below uses integer
                // division. For example, done 1 of total 3 gives 33.33 on the bar and "33%" as
                // text.
                displayProgress = d * 100f / total
                percentText?.text = "${d * 100 / total}%"
                countText?.text = "$d of $total ${unitLabel(unit, total)}"
            } else {
                // A quarter arc is shown when the total is unknown.
                displayProgress = 25f
                if (!spinning) {
                    clearAnimation()
                } else if (animation == null) {
                    startAnimation(AnimationUtils.loadAnimation(context, anim.a))
                }
            }
        }
    }

    /**
     * The label agrees with the total, not with done. So "0 of 1 tone" and "1 of 2 tones" are both
     * produced.
     */
    private fun unitLabel(unit: ToneProgress.CountUnit, total: Int) = when (unit) {
        ToneProgress.CountUnit.Tones -> if (total == 1) "tone" else "tones"
        ToneProgress.CountUnit.Categories -> if (total == 1) "category" else "categories"
    }
}
