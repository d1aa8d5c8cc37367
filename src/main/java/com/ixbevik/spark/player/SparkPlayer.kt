package com.ixbevik.spark.player

import playback.FallbackSparkPlayer
import playback.NativeSparkPlayer
import com.ixbevik.spark.utilities.AppConfig

/**
 * Shared playback contract. `player` below picks the implementation from the build configuration.
 */
interface SparkPlayer {
    enum class Quality {
        UNKNOWN,
        SMALL,
        MEDIUM,
        LARGE,
        HD720,
        HD1080,
        HIGH_RES,
        DEFAULT;
        companion object {
            /**
             * Indexes values() directly, so an out-of-range ordinal throws, and reordering
             * constants changes which value each ordinal maps to.
             */
            fun fromOrdinal(ordinal: Int) = values()[ordinal]
        }
    }
    enum class Rate {
        UNKNOWN,
        RATE_0_25,
        RATE_0_5,
        RATE_1,
        RATE_1_5,
        RATE_2;
        companion object {
            fun fromOrdinal(ordinal: Int) = Rate.values()[ordinal]
        }
    }
    enum class Error {
        UNKNOWN,
        INVALID_PARAMETER_IN_REQUEST,  // The request contains an invalid parameter value.
        HTML_5_PLAYER,                 // The requested content cannot be played in an HTML5 player or another error related to the HTML5 player has occurred.
        VIDEO_NOT_FOUND,               // The video requested was not found by the service.
        VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER; // The video requested does not allow playback in the embedded players.
        companion object {
            fun fromOrdinal(ordinal: Int) = values()[ordinal]
        }
    }
    enum class State {
        UNKNOWN,
        UNSTARTED,  // The video has not started playing.
        ENDED,      // The video has finished playing.
        PLAYING,    // The video is playing.
        PAUSED,     // The video has been paused.
        BUFFERING,  // The video is buffering.
        VIDEO_CUED; // The video has been cued.
        companion object {
            fun fromOrdinal(ordinal: Int) = values()[ordinal]
        }
    }

    fun cueVideo(videoId: String, startSeconds: Float)
    fun play()
    fun pause()
    fun seekTo(seconds: Float)
    fun setVolume(volume: Float)
    fun setPlaybackRate(rate: Float)
    fun addListener(listener: Any): SparkPlayer

    /** Told of the player's events, with the player they come from. */
    interface Listener {
        fun onReady(player: SparkPlayer)
        fun onStateChange(player: SparkPlayer, state: State)
        fun onPlaybackQualityChange(player: SparkPlayer, quality: Quality)
        fun onPlaybackRateChange(player: SparkPlayer, rate: Rate)
        fun onError(player: SparkPlayer, error: Error)
        fun onApiChange(player: SparkPlayer)
        fun onCurrentSecond(player: SparkPlayer, second: Float)
        fun onVideoDuration(player: SparkPlayer, duration: Float)
        fun onVideoLoadedFraction(player: SparkPlayer, loadedFraction: Float)
        fun onVideoId(player: SparkPlayer, videoId: String)
    }


    /**
     * The getter runs on every access and returns NativeSparkPlayer only for internal builds,
     * FallbackSparkPlayer otherwise.
     */
    companion object {
        val player: SparkPlayer
            get() {
                if (AppConfig.isInternalBuild) {
                    return NativeSparkPlayer
                }
                return FallbackSparkPlayer
            }
    }
}
