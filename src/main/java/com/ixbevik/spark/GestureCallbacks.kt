package com.ixbevik.spark

/** The gestures on a chain tab of the Tone screen. */
interface GestureCallbacks {
    fun onSwipeUp()

    fun onSingleTap()

    fun onDoubleTap2()

    fun onSwipeDown()
}
