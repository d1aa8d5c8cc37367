/*
 * Gives three wah speeds, each with a SpeedValue keyed by its JSON index.
 */
package com.ixbevik.spark.architecture.model.data.footswitch

import com.ixbevik.spark.R

enum class SparkControlCustomWahValue(
    val speedValue: SpeedValue
) {
    SLOW(SpeedValue(0, R.string.gd, 1700)),
    MIDDLE(SpeedValue(1, R.string.fd, 1000)),
    FAST(SpeedValue(2, R.string.ed, 500));

    companion object {

        /**
         * An index with no match, such as 7, falls back to MIDDLE.
         */
        fun find(jsonIndex: Int): SparkControlCustomWahValue {
            return SparkControlCustomWahValue.values().find { it.speedValue.jsonIndex == jsonIndex }
                ?: MIDDLE
        }
    }
}
