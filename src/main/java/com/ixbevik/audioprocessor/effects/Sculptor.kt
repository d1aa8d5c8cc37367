/*
 * Wraps a native effect: init sets only sample rate and channel count, with no audio. process
 * forwards buffers unchanged, and mixLevel reads and writes native state directly, so the
 * audioprocessor library must be loaded first.
 */
package com.ixbevik.audioprocessor.effects

class Sculptor {
    fun init(sampleRate: Float, chNum: Int) {
        initSculptor(sampleRate, chNum)
    }

    fun process(input: FloatArray, output: FloatArray, sampleFrames: Int) {
        processSculptor(input, output, sampleFrames)
    }

    var mixLevel: Float
        get() = getSculptorMixLevel()
        set(level) {
            setSculptorMixLevel(level)
        }

    private external fun initSculptor(sampleRate: Float, chNum: Int)

    private external fun processSculptor(input: FloatArray, output: FloatArray, sampleFrames: Int)

    private external fun getSculptorMixLevel(): Float

    private external fun setSculptorMixLevel(level: Float)
}
