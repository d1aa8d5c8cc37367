package com.ixbevik.spark.song

import com.ixbevik.spark.architecture.model.dto.profile.SavedSong
import com.ixbevik.spark.architecture.model.dto.profile.SongVendor

/**
 * Convert VideoInfo to SavedSong for profile storage.
 */
fun VideoInfo.toSavedSong(): SavedSong {
    // Any vendor other than exactly "youtube" maps to QQ. Missing chords become an empty string.
    return SavedSong(
        vid,
        if (type.vendor == "youtube") SongVendor.Youtube else SongVendor.QQ,
        title,
        thumbnailURL,
        duration,
        chordsText ?: ""
    )
}
