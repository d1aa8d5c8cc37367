/*
 * Pairs each constant with a fixed string stored in its type property.
 */
package com.ixbevik.spark.preset

enum class JamUPTypes(val type: String) {
    Preset("jamup_speaker"),
    Fx("speaker_fx"),
    Amp("bias_amp");
}
