/*
 * Wraps a looper bar length count: zero renders as one string resource, any other value as the
 * number plus a second string, and fromValue falls back to zero for values not listed.
 */
package com.ixbevik.spark.architecture.viewmodel.song

import android.content.Context
import com.ixbevik.spark.R

data class LooperBarLengthType(val value: Int) {
    fun toDisplayString(context: Context?): String {
        return if (value == 0) {
            context?.getString(R.string.v4) ?: ""
        } else {
            "$value ${context?.getString(R.string.u4) ?: ""}"
        }
    }
    companion object {
        /**
         * Returns a LooperBarLengthType from a valid options range or 0 (default)
         */
        fun fromValue(value: Int): LooperBarLengthType {
            val result = LooperBarLengthType(value)
            // Matches by data-class equality on value, so any listed instance with the same number
            // counts.
            if (SongLoopController.Companion.loopLengths.contains(result)) {
                return result
            }
            return LooperBarLengthType(0)
        }
    }
}
