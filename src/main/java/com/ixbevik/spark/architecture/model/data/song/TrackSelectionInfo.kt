/*
 * Carries a track's image resource, title, focus and playing state and its JamTrackFile, and
 * implements DiffItem of its own type.
 */
package com.ixbevik.spark.architecture.model.data.song

import app.multitype.DiffItem

data class TrackSelectionInfo(
    val imgResource: Int,
    val title: String,
    val isFocused: Boolean,
    val isPlaying: Boolean,
    val trackFile: JamTrackFile
) : DiffItem<TrackSelectionInfo>
