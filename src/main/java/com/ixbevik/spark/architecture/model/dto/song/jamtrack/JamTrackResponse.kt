package com.ixbevik.spark.architecture.model.dto.song.jamtrack

/** The backend's envelope around a saved jam track or the list of them; data is null when none came back. */
class JamTrackResponse<T>(
    val code: Int = 0,
    val message: String? = null,
    val data: T? = null,
)
