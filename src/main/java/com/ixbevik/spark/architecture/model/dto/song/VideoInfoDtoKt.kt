package com.ixbevik.spark.architecture.model.dto.song

import com.ixbevik.spark.song.SongDataAPI
import com.ixbevik.spark.song.Video
import com.ixbevik.spark.song.VideoInfo

fun VideoInfoDto.toData(): VideoInfo {
    // Always typed as Youtube.
    val video = Video(SongDataAPI.VideoType.Youtube, id!!, title!!, imageUrl!!)
    // duration arrives in milliseconds, the video keeps seconds
    video.duration = duration!! / 1000
    video.chords = chords!!
    return video
}
