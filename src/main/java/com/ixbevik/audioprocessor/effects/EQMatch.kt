/*
 * Wraps native EQ matching and keeps no state in Kotlin: each method forwards its arguments
 * unchanged to an external function. The external functions need the audioprocessor library loaded
 * first, or calls fail with UnsatisfiedLinkError. partialInit passes two sets of audio, raw and
 * user, each with sample rate, channel count, samples and length, plus an allDataReady flag.
 */
package com.ixbevik.audioprocessor.effects

class EQMatch {
    fun partialInit(
        rawdataSampleRate: Float,
        rawdataCh: Int,
        rawdataInputs: FloatArray,
        rawdataLength: Int,
        userdataSampleRate: Float,
        userdataCh: Int,
        userdataInputs: FloatArray,
        userdataLength: Int,
        allDataReady: Boolean,
    ) {
        partialInitEQMatch(rawdataSampleRate, rawdataCh, rawdataInputs, rawdataLength,
            userdataSampleRate, userdataCh, userdataInputs, userdataLength, allDataReady)
    }
    /**
     * No size checks are made here, so the arrays must hold whatever sampleFrames implies for the
     * native side.
     */
    fun process(input: FloatArray, output: FloatArray, sampleFrames: Int) {
        processEQMatch(input, output, sampleFrames)
    }

    /**
     * Backed by native state rather than a Kotlin field, so each get or set crosses into native
     * code.
     */
    var mixLevel: Float
        get() = getEQMatchMixLevel()
        set(level) {setEQMatchMixLevel(level)}


    private external fun partialInitEQMatch(
        rawdataSampleRate: Float,
        rawdataCh: Int,
        rawdataInputs: FloatArray,
        rawdataLength: Int,
        userdataSampleRate: Float,
        userdataCh: Int,
        userdataInputs: FloatArray,
        userdataLength: Int,
        allDataReady: Boolean,
    )
    private external fun processEQMatch(input: FloatArray, output: FloatArray, sampleFrames: Int)

    private external fun getEQMatchMixLevel(): Float
    private external fun setEQMatchMixLevel(level: Float)
}
