/*
 * Flattens the slots into a list in slot order, skipping null ones: with only slots 2 and 4
 * present, the list has two tracks.
 */
package com.ixbevik.spark.architecture.model.dto.song.jamtrack

import com.ixbevik.spark.architecture.model.data.song.JamTrack

fun JamTrackListDto.toTrackList(): MutableList<JamTrack> {
    val result = mutableListOf<JamTrack>()
    slot1?.let { result.add(it.toTrack()) }
    slot2?.let { result.add(it.toTrack()) }
    slot3?.let { result.add(it.toTrack()) }
    slot4?.let { result.add(it.toTrack()) }
    return result
}
