package com.ixbevik.spark.song

/**
 * Sealed, so a when over loading, ready and error needs no else branch.
 */
internal sealed class VideoState {
    object LoadingState : VideoState()
    data class Ready(val video: VideoInfo) : VideoState()
    data class Error(val message: String) : VideoState()
}
