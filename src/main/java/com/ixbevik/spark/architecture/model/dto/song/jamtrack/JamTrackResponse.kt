package com.ixbevik.spark.architecture.model.dto.song.jamtrack

/** The backend's answer about saved jam tracks: the track or the slot list under "data". */
class JamTrackResponse<T> {
    var data: T? = null
}
