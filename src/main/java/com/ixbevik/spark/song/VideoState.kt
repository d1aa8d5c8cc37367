/*
 * Models loading a video as loading, ready with a video, or failed with a message.
 */
package com.ixbevik.spark.song

internal sealed class VideoState {
    object LoadingState : VideoState()
    data class ReadyState(val video: VideoInfo) : VideoState()
    data class ErrorState(val message: String) : VideoState()
}
