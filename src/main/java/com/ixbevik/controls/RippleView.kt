/*
 * Holds the ripple settings of a RelativeLayout, filled once at construction from the view's XML
 * attributes. Because init runs after the field initializers, the attribute defaults replace them.
 * For example, with no XML values, mode becomes Once rather than Infinite and rippleGap becomes
 * 1000 rather than 300.
 */
package com.ixbevik.controls

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import app.ui2.DeviceOnboardingFlow

class RippleView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    var mode = RippleMode.Infinite
    var count = -1
    var minRippleDuration = 300L
    var rippleGap = 300L

    var rippleDuration: Long = 300L
    var maxRippleDuration: Long = 4000

    var rippleProvider: DeviceOnboardingFlow? = DefaultRippleProvider()

    private val rippleAnimator = CoroutineScopeImpl()

    init {
        loadAttributes(attrs, 0)
    }

    private fun loadAttributes(attrs: AttributeSet, defStyle: Int) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleView)
        // The attribute is used as an index into RippleMode.values(), so 0 gives Once and 1 gives
        // Infinite, while any other value throws an index exception.
        mode = RippleMode.values()[typedArray.getInteger(R.styleable.RippleView_rippleMode, RippleMode.Once.ordinal)]
        count = typedArray.getInteger(R.styleable.RippleView_rippleCount, -1)
        minRippleDuration = typedArray.getInteger(R.styleable.RippleView_minRippleDuration, 300).toLong()
        // When unset, this becomes Integer.MAX_VALUE widened to Long, so there is no practical
        // cap; rippleDuration is not read from attributes and keeps 300.
        maxRippleDuration = typedArray.getInteger(R.styleable.RippleView_maxRippleDuration, Integer.MAX_VALUE).toLong()
        rippleGap = typedArray.getInteger(R.styleable.RippleView_rippleGap, 1000).toLong()
        typedArray.recycle()
    }

    enum class RippleMode {
        Once,
        Infinite
    }

    private inner class DefaultRippleProvider : DeviceOnboardingFlow
}
