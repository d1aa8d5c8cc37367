/*
 * Holds one chord in native code from the "chord" library, loaded with the class, and returns it
 * shifted by half-tones as a string.
 */
package com.ixbevik.aijam

class PGChord(chordName: String) {
    companion object {
        init {
            System.loadLibrary("chord")
        }
    }
    init {
        jniSetupChord(chordName)
    }

    private external fun jniSetupChord(chordName: String)
    private external fun jniPitchShifted(numHalftone: Int): String

    fun pitchShifted(numHalftone: Int): String {
        return jniPitchShifted(numHalftone)
    }
}
