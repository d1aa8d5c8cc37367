/*
 * Wraps native noise reduction through two partial-init stages, a process call and a level
 * property, all forwarded to external functions with no Kotlin-side state. Stage 1 sends sample
 * rate and level along with the samples; stage 2 sends only samples, channel count and length. The
 * external functions need the audioprocessor library loaded first.
 */
package com.ixbevik.audioprocessor.effects

class NoiseReduction {
    fun partialInitStage1(
        sampleRate: Float,
        chNum: Int,
        input: FloatArray,
        length: Int,
        level: Float,
        allDataReady: Boolean
    ) {
        partialInitNoiseReductionStage1(sampleRate, chNum, input, length, level, allDataReady)
    }

    fun partialInitStage2(
        chNum: Int,
        input: FloatArray,
        length: Int,
        allDataReady: Boolean
    ) {
        // The native stage-2 function takes the array before the channel count, so the arguments
        // are reordered here; the differing types keep a swap from compiling.
        partialInitNoiseReductionStage2(input, chNum, length, allDataReady)
    }

    fun process(
        input: FloatArray, output: FloatArray, sampleFrames: Int
    ) {
        // Buffers and frame count pass through unchecked, so their sizes must match what the
        // native code expects.
        processNoiseReduction(input, output, sampleFrames)
    }

    /**
     * Each read and write goes to native code; no copy is cached here.
     */
    var level: Float
        get() = getNoiseReductionLevel()
        set(level) {
            setNoiseReductionLevel(level)
        }

    private external fun partialInitNoiseReductionStage1(
        sampleRate: Float,
        chNum: Int,
        input: FloatArray,
        length: Int,
        level: Float,
        allDataReady: Boolean
    )

    private external fun partialInitNoiseReductionStage2(
        input: FloatArray,
        chNum: Int,
        length: Int,
        allDataReady: Boolean
    )

    private external fun processNoiseReduction(input: FloatArray, output: FloatArray, sampleFrames: Int)

    private external fun getNoiseReductionLevel(): Float

    private external fun setNoiseReductionLevel(level: Float)
}
