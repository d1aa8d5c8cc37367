/*
 * Holds a track's name, artwork url, artist and album; build passes them unchanged to
 * MusicPlatformTrack.
 */
package com.ixbevik.spark.utilities

import com.ixbevik.spark.architecture.model.dto.profile.MusicPlatformTrack

class TrackBuilder (
    private val name: String,
    private val url: String?,
    private val artistName: String?,
    private val albumName: String?
) {

    companion object

    fun build(): MusicPlatformTrack {
        return MusicPlatformTrack(name, url, artistName, albumName)
    }
}
