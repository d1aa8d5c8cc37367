/*
 * Plays a metronome count-in for a jam, counting beats from the processing ticker, and then moves
 * the jam to the Learning state on the UI thread.
 */
package com.ixbevik.spark

import app.ui.binding.MetronomeBinding
import com.ixbevik.aijam.Beats
import com.ixbevik.spark.aijam.DrummerSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.runCountIn(
    jam: Jam,
    settings: DrummerSettings,
    repeat: Int,
    delayMs: Long,
    metronome: MetronomeBinding,
) {
    val player = jam.peekMidiPlayer()
    player.setMetronomeBpm(jam.peekBpm())
    player.setMetronomePosition(0.0)
    player.startMetronome(
        isTriplet = settings.beats == Beats.BEATS_TRIPLET,
    )
    // Each pass suspends until the processing ticker delivers one beat, then ticks the on-screen
    // counter. With no ticker, the loop does not wait at all.
    kotlin.repeat(repeat) {
        jam.peekProcessingTicker()?.receive()
        MainActivity.instance.runOnUiThread {
            metronome.resetBeatCounter()
        }
    }
    // The pause is split around stopping the metronome. With delayMs 1000, the metronome stops 500
    // ms after the last beat and the transition follows 500 ms later.
    delay(delayMs / 2)
    if (player.isMetronomeOn) {
        player.stopMetronome()
    }
    delay(delayMs / 2)
    // The transition is skipped if the scope was cancelled during the count-in.
    if (isActive) {
        jam.activity?.runOnUiThread {
            jam.onCountInEnd()
        }
    }
}

private fun MetronomeBinding.resetBeatCounter() = bpmCounter.tick()

private fun Jam.onCountInEnd() {
    Jam.logger.tag("CountIn").i("End")
    requestTransition(Jam.JamState.Learning)
}
