/*
 * Enumerates the five amp knobs, from gain through three EQ bands to master.
 */
package com.ixbevik.spark.model

enum class FxAmpKnobType {
    Gain,
    Bass,
    Mid,
    Treble,
    Master
}
