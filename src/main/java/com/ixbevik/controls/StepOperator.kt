/*
 * An image button that hands every touch event to a replaceable OperatorBehaviour strategy, which
 * defaults to ConstantSpeedBehaviour. The touch subscription is made once in init and held in
 * disposables. The step and constant-speed listeners are nullable public fields that this class
 * itself never calls.
 */
package com.ixbevik.controls

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageButton
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import com.jakewharton.rxbinding4.view.touches

class StepOperator(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int

) : AppCompatImageButton(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    interface OperatorBehaviour {
        fun handleEvent(operator: StepOperator, event: MotionEvent): Boolean
    }

    /**
     * The behaviour is read on each event rather than captured, so a replacement takes effect on
     * the next touch.
     */
    var operatorBehaviour: OperatorBehaviour = ConstantSpeedBehaviour()

    private val disposables = CompositeDisposable()
    var stepChangeListener: StepChangeListener? = null
    var constantSpeedChangeListener: ConstantSpeedChangeListener? = null


    init {
        // An empty attribute array reads nothing, so the TypedArray is only obtained and recycled.
        val a = context.theme.obtainStyledAttributes(attrs, intArrayOf(), defStyleAttr, 0)
        a.recycle()

        // handle all the events with behaviour strategy
        this.touches {
            // This Boolean is the handled predicate for touches: an event that returns true is
            // consumed and emitted, while false leaves it to the view's normal touch handling.
            operatorBehaviour.handleEvent(this@StepOperator, it)
        }.subscribe().addTo(disposables)
    }

    interface StepChangeListener {
        fun onStepChanged(stepValue: Int)
    }

    interface ConstantSpeedChangeListener {
        fun onConstantSpeedChanged()
    }

}
