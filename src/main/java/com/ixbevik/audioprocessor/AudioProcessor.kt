/*
 * Loads the native audioprocessor library, then immediately calls its setup function
 * createDSPVideoRecording.
 */
package com.ixbevik.audioprocessor

object AudioProcessor {
    external fun createDSPVideoRecording()
    fun loadNativeLibrary() {
        System.loadLibrary("audioprocessor")
        createDSPVideoRecording()
    }
}
