/*
 * Immutable state of one beat cell: chord text, selection, loop flag and edge mark.
 */
package com.ixbevik.spark.adapter

import androidx.annotation.Keep

@Keep
data class ProgressionData(
    val chord: String,
    val isSelected: Boolean,
    val isLoopNotEnabled: Boolean = true,
    val mark: Mark = Mark.NONE,
) {
    enum class Mark {
        LEFT, RIGHT, NONE
    }
}
