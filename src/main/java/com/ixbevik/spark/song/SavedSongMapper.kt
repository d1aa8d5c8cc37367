package com.ixbevik.spark.song

import com.ixbevik.spark.architecture.model.dto.profile.SavedSong
import com.ixbevik.spark.architecture.model.dto.profile.SongVendor

/** Maps the song domain object to the persistence DTO. */
fun VideoInfo.toSavedSong(): SavedSong = SavedSong(
    getVideoId(),
    if (type.vendor == "youtube") SongVendor.Youtube else SongVendor.QQ,
    title,
    getArtist(),
    duration,
    getImageUrl() ?: ""
)
