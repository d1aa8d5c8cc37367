/*
 * Wraps ScrollView so that its interception of child touches can be switched off, letting a child
 * that handles vertical drags keep the whole gesture.
 */
package com.ixbevik.controls

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class MainScrollView(context: Context, attrs: AttributeSet?, defStyle: Int) : ScrollView(context, attrs, defStyle) {
    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    /**
     * While true, every event goes to the children instead of scrolling.
     */
    var shouldStopInterceptingTouchEvent = false

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (shouldStopInterceptingTouchEvent) {
            false
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }
}
