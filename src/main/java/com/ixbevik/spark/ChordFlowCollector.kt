/*
 * Receives decoded chord arrays from a flow and hands each one to the jam's track loader, together
 * with the current song's live jam chord text and the jam's BPM.
 */
package com.ixbevik.spark

import logging.Logger
import com.ixbevik.spark.aijam.MidiProject
import kotlinx.coroutines.flow.FlowCollector

class ChordFlowCollector(
    private val project: MidiProject,
    private val jam: Jam,
) : FlowCollector<FloatArray> {
    override suspend fun emit(chords: FloatArray) {
        // A missing song or null chord text becomes an empty string here.
        val liveJamChords = project.getSong()?.liveJamChords.orEmpty()
        Logger.log("[Jam][processingJam] $liveJamChords")
        jam.peekTrackLoader().applyDecodedChords(
            bpm = jam.peekBpm(),
            liveJamChordsString = liveJamChords,
            chords = chords,
        )
    }
}
