/*
 * View helpers. setViewHeight writes a changed height back through layoutParams so the view lays
 * itself out again, and smoothScrollTo scrolls a RecyclerView to an adapter position with a chosen
 * snap.
 */
package com.ixbevik.spark.utilities

import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics

fun View.setViewHeight(height: Int) {
    val params = this.layoutParams
    params.height = height
    this.layoutParams = params
}

fun RecyclerView.smoothScrollTo(dataPosition: Int, offset: Int = -1) {
    // offset is the snap preference in both directions: -1 start, 0 any, 1 end
    val smoothScroller = object : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int {
            return offset
        }

        override fun getHorizontalSnapPreference(): Int {
            return offset
        }
    }
    smoothScroller.targetPosition = dataPosition
    // Does nothing when no layout manager is set. An IllegalArgumentException from
    // startSmoothScroll is printed and sent to Crashlytics instead of crashing.
    try {
        layoutManager?.startSmoothScroll(smoothScroller)
    } catch (e: IllegalArgumentException) {
        e.printStackTrace()
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}
