/*
 * One structure entry; every field is nullable, so absent sections stay null.
 */
package com.ixbevik.spark.architecture.model.data.song

data class JamTrackStructure(
    val intro: Int?,
    val duration: Int?,
    val verse: Int?,
    val chorus: Int?,
    val chord:List<String>?,
    val bridge: Int?,
    val ending: Int?,
    val part: Int?
)
