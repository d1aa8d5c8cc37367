package playback

import android.webkit.WebView
import com.ixbevik.spark.player.SparkPlayer
import com.ixbevik.spark.player.SparkPlayerFunction

/**
 * The SparkPlayer of the internal builds: it drives the web player shown in the WebView that
 * addListener hands it, through the page's script functions (SparkPlayerFunction). Calls made before
 * a WebView is handed in do nothing.
 */
object NativeSparkPlayer : SparkPlayer {
    private var webView: WebView? = null

    /** Cues by seeking to the start; the page loads the video itself. */
    override fun cueVideo(videoId: String, startSeconds: Float) {
        webView?.let { SparkPlayerFunction.SeekTo(it, startSeconds) }
    }

    override fun play() {
        webView?.let { SparkPlayerFunction.Play(it) }
    }

    override fun pause() {
        webView?.let { SparkPlayerFunction.Pause(it) }
    }

    override fun seekTo(seconds: Float) {
        webView?.let { SparkPlayerFunction.SeekTo(it, seconds) }
    }

    /** The page has no volume function; the volume is the device's. */
    override fun setVolume(volume: Float) = Unit

    override fun setPlaybackRate(rate: Float) {
        webView?.let { SparkPlayerFunction.ChangePlaySpeed(it, rate) }
    }

    override fun addListener(listener: Any): SparkPlayer {
        if (listener is WebView) webView = listener
        return this
    }
}
