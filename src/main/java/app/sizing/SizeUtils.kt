/*
 * Converts Compose Constraints, or an i_2 through its w() and v() values, into a LoadSize,
 * returning null unless c accepts both dimensions; an unbounded constraint dimension reaches c as
 * Int.MIN_VALUE.
 */
package app.sizing

import androidx.compose.ui.unit.Constraints
import app.loadstate.LoadSize
import com.bumptech.glide.i_2
import com.bumptech.glide.integration.ktx.c

fun unpackSize(size: Constraints): LoadSize? {
    val width = if (size.hasBoundedWidth) size.maxWidth else Int.MIN_VALUE
    val height = if (size.hasBoundedHeight) size.maxHeight else Int.MIN_VALUE

    return if (c(width) && c(height)) {
        LoadSize(width, height)
    } else {
        null
    }
}

fun i_2.hasValidSize() = c(w()) && c(v())

fun i_2.toSizeOrNull() = if (hasValidSize()) {
    LoadSize(w(), v())
} else {
    null
}
