/*
 * Adapter for metronome dots that moves one highlighted beat forward on each call and clears every
 * highlight on reset.
 */
package app.metronome

import android.view.LayoutInflater
import app.multitype.MultiTypeAdapter

class MetronomeAdapter(inflater: LayoutInflater) : MultiTypeAdapter(inflater, MetronomeDotDelegate()) {

    private var currentBeat = -1

    fun advanceBeat() {
        // Pre-incrementing from -1 makes the first call light index 0; with 4 dots the highlight
        // goes 0, 1, 2, 3, 0.
        if (++currentBeat >= itemCount) {
            currentBeat = 0
        }
        items.forEachIndexed { index, metronomeDot ->
            (metronomeDot as MetronomeDot).onBeat = currentBeat == index
        }
        notifyDataSetChanged()
    }

    fun reset() {
        currentBeat = -1
        for (item in items) {
            (item as MetronomeDot).onBeat = false
        }
        notifyDataSetChanged()
    }
}
