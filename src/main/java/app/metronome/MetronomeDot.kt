/*
 * Holds a dot's drawable and its on-beat flag. Content equality checks only the flag, so a diff
 * reports a change only when the highlight moves.
 */
package app.metronome

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.multitype.DiffItem

/**
 * One beat dot in the metronome indicator.
 */
data class MetronomeDot(
    val drawable: Drawable,
    var onBeat: Boolean = false
) : DiffItem<MetronomeDot> {

    override fun isSameContent(other: MetronomeDot): Boolean = other.onBeat == onBeat

    companion object {

        fun create(context: Context, resId: Int): MetronomeDot {
            val drawable = ContextCompat.getDrawable(context, resId)

            // The !! throws here if no drawable is returned, rather than letting a null reach
            // binding.
            return MetronomeDot(drawable!!)
        }

    }

}
