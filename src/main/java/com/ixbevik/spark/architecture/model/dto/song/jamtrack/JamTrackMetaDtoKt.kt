/*
 * Converts metadata and file DTOs into their model types, mapping every file in order; the !!
 * calls never throw, because the DTO getters replace null with defaults.
 */
package com.ixbevik.spark.architecture.model.dto.song.jamtrack

import com.ixbevik.spark.architecture.model.data.song.JamTrackFile
import com.ixbevik.spark.architecture.model.data.song.JamTrackMeta

fun JamTrackMetaDto.toMeta() = JamTrackMeta(
    files = this.files.map { it.toFile() },
    time = this.time!!,
    bpm = this.bpm!!,
    uuid = this.uuid!!
)

fun JamTrackFileDto.toFile() = JamTrackFile(
    drumSoundPresetIndex = this.drumSoundPresetIndex!!,
    structure = this.structure,
    filename = this.filename!!
)
