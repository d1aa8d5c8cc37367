package playback

import com.ixbevik.spark.player.SparkPlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer

/**
 * The SparkPlayer of the public builds: it drives the YouTube player that addListener hands it.
 * Calls made before a player is handed in do nothing.
 */
object FallbackSparkPlayer : SparkPlayer {
    private var youTubePlayer: YouTubePlayer? = null

    override fun cueVideo(videoId: String, startSeconds: Float) {
        youTubePlayer?.cueVideo(videoId, startSeconds)
    }

    override fun play() {
        youTubePlayer?.play()
    }

    override fun pause() {
        youTubePlayer?.pause()
    }

    override fun seekTo(seconds: Float) {
        youTubePlayer?.seekTo(seconds)
    }

    /** volume runs from 0 to 1; the YouTube player takes 0 to 100. */
    override fun setVolume(volume: Float) {
        youTubePlayer?.setVolume((volume * 100).toInt().coerceIn(0, 100))
    }

    /** The YouTube player has a few fixed rates: the nearest one is taken. */
    override fun setPlaybackRate(rate: Float) {
        val rates = mapOf(
            0.25f to PlayerConstants.PlaybackRate.RATE_0_25,
            0.5f to PlayerConstants.PlaybackRate.RATE_0_5,
            1f to PlayerConstants.PlaybackRate.RATE_1,
            1.5f to PlayerConstants.PlaybackRate.RATE_1_5,
            2f to PlayerConstants.PlaybackRate.RATE_2,
        )
        val nearest = rates.keys.minByOrNull { kotlin.math.abs(it - rate) } ?: return
        youTubePlayer?.setPlaybackRate(rates.getValue(nearest))
    }

    override fun addListener(listener: Any): SparkPlayer {
        youTubePlayer = listener as YouTubePlayer
        return this
    }
}
