package com.ixbevik.spark.architecture.model.data.song

/**
 * The live jam's input level in eight steps of 0.125: value runs 1 to 8, one above ordinal.
 */
enum class VolumeLevel(val value: Int) {
    Level1(1),
    Level2(2),
    Level3(3),
    Level4(4),
    Level5(5),
    Level6(6),
    Level7(7),
    Level8(8)
}
