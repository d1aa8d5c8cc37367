/*
 * Callback passed to LiveJamEngine.registerBeatListener, which receives the beat as an integer.
 */
package com.ixbevik.livejam

interface OnBeatChangedListener {
    fun onBeatChanged(beat: Int)
}
