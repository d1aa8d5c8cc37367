/*
 * Shows the current BPM from MainActivity.instance.presetStore as text such as "120 BPM" and
 * slides the view in and out horizontally. While attached to a window it listens to
 * multiSigPathModel's level observable, and each change posts a text refresh to the main thread
 * and passes the current bpm to onBpmChangedCallback. show and hide return early based on shown,
 * which changes only when their animations end.
 */
package com.ixbevik.spark.architecture.view.widget.tone

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.Observable
import app.ui.SimpleAnimationListener
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R

class BpmFloatingButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    private val label: String = "BPM"

    init {
        inflate(context, R.layout.Z4, this)
    }

    private val animationDuration: Long = 300      //動畫時間
    private var shown: Boolean = false //是否顯示中
    private val handler = Handler(Looper.getMainLooper())
    private var bpmTextView: TextView? = null

    fun hide() { //隱藏
        if (!shown) return
        // Moves from the resting x to one full width to the left (-1.0 relative to self), and
        // visibility becomes GONE only after the slide ends.
        val bpmAnim = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f)
        bpmAnim.duration = animationDuration
        bpmAnim.interpolator = AccelerateDecelerateInterpolator()
        bpmAnim.setAnimationListener(object : SimpleAnimationListener() {
            override fun onAnimationEnd(animation: Animation) {
                visibility = GONE
                shown = false
            }
        })
        startAnimation(bpmAnim)
    }

    fun show() { //顯示
        if (shown) return
        // Starts one width to the left and ends at the resting x, and visibility is set to VISIBLE
        // when the animation starts so the slide is seen.
        val bpmAnim = TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f)
        bpmAnim.duration = animationDuration
        bpmAnim.interpolator = AccelerateDecelerateInterpolator()
        bpmAnim.setAnimationListener(object : SimpleAnimationListener() {
            override fun onAnimationEnd(animation: Animation) {
                shown = true
            }

            override fun onAnimationStart(animation: Animation) {
                visibility = VISIBLE
            }
        })
        startAnimation(bpmAnim)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        MainActivity.instance.multiSigPathModel.getLevel().addOnPropertyChangedCallback(bpmListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        MainActivity.instance.multiSigPathModel.getLevel().removeOnPropertyChangedCallback(bpmListener)
        // Clears every pending post on this handler so a queued text refresh does not run after
        // detaching.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        bpmTextView = findViewById(R.id.S1)

        bpmTextView?.text = "${MainActivity.instance.presetStore.bpm.get()} $label"
    }

    private val bpmListener = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            // The text update is posted to the main looper, while onBpmChangedCallback runs
            // directly on the thread that raised the change.
            handler.post {
                bpmTextView?.text = "${MainActivity.instance.presetStore.bpm.get()} $label"
            }
            onBpmChangedCallback?.invoke(MainActivity.instance.presetStore.bpm.get())
        }
    }

    var onBpmChangedCallback: ((Int) -> Unit)? = null
}
