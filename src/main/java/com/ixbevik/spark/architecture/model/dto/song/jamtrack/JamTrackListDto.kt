/*
 * Maps the JSON keys "1" to "4" onto four optional track slots; a missing key leaves its slot
 * null.
 */
package com.ixbevik.spark.architecture.model.dto.song.jamtrack

import com.google.gson.annotations.SerializedName

class JamTrackListDto {
    @SerializedName("1")
    var slot1: JamTrackDto? = null
    @SerializedName("2")
    var slot2: JamTrackDto? = null
    @SerializedName("3")
    var slot3: JamTrackDto? = null
    @SerializedName("4")
    var slot4: JamTrackDto? = null
}
