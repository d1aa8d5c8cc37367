package com.ixbevik.spark.utilities

import android.view.View

/** Finds the list position of an item's view for [DragSelector]. */
fun interface PositionResolver {
    fun resolvePosition(view: View): Int
}
