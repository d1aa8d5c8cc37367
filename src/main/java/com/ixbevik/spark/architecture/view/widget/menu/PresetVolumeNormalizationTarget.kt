/*
 * Maps three volume normalization presets to the integer codes 0 to 2, with a lookup from a code
 * back to its preset.
 */
package com.ixbevik.spark.architecture.view.widget.menu

enum class PresetVolumeNormalizationTarget(val value: Int) {

    SOFT(0),
    STANDARD(1),
    LOUD(2);

    companion object {
        /**
         * Returns null for any code other than 0, 1 or 2; for example, findByValue(3) gives null.
         */
        fun findByValue(value: Int): PresetVolumeNormalizationTarget? {
            return entries.find { it.value == value }
        }
    }
}
