/*
 * Hosts a YouTube video inside the song detail screen and holds playback back until the VelvaNix
 * analysis is ready. onViewCreated initialises velvaNixControl with PlayerReadyListener and the
 * native YouTube controls turned off. When the player reports ready, that listener installs custom
 * controls, stores the SparkPlayer wrapper in mVideoPlayer, cues the song's video and calls
 * pauseUntilVelvaNixReady. If a key has been detected but analysisState is not yet true, playback
 * pauses, and an observer on analysisState resumes it and removes itself once the value becomes
 * true. PlayerEventListener relays each player event to the listeners set, converting library
 * enums to SparkPlayer enums.
 */
package com.ixbevik.spark.songdetail

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.ixbevik.spark.SongDetailBase
import com.ixbevik.spark.player.SparkPlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import player.controls.YouTubePlayerControls
import logging.Logger

class SongDetailVideoFragment : SongDetailBase() {
    private val playerListener: YouTubePlayerListener = PlayerEventListener()
    private val listeners = mutableSetOf<SparkPlayer.Listener>()
    /**
     * Starts as a no-op so the callback is always set, even before pauseUntilVelvaNixReady
     * replaces it.
     */
    private var velvaNixCallback: (Boolean) -> Unit = this::emptyResult
    /**
     * Set while playback waits for analysisState and cleared once it turns true, so the same
     * instance can be passed to removeObserver.
     */
    private var velvaNixObserver: Observer<Boolean>? = null
    /**
     * Container last given to attachPlayerContainer; null until that call.
     */
    private var videoControllerView2: VideoControllerView? = null

    override fun createContentView(enableUi: Boolean): View {
        // playbackController stays null until PlayerReadyListener.onReady runs, so a call made
        // before then changes no visibility.
        playbackController?.setControlsVisible(enableUi)
        return velvaNixControl
    }

    override fun attachPlayerContainer(videoControllerView: VideoControllerView) {
        videoControllerView2 = videoControllerView
        (velvaNixControl?.parent as? ViewGroup)?.removeView(velvaNixControl)
        videoControllerView.setCustomView(velvaNixControl)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPlayer()
    }

    private fun setupPlayer() {
        // Initialisation is skipped when the fragment has no context, but the lifecycle observer
        // below is added either way.
        context?.let {
            val options = IFramePlayerOptions.Builder()
                .controls(0)
                .build()
            velvaNixControl.initialize(PlayerReadyListener(), options)
        }

        lifecycle.addObserver(velvaNixControl)
    }

    private fun getVelvaNixCallback(): (Boolean) -> Unit {
        return velvaNixCallback
    }

    private fun setVelvaNixCallback(callback: (Boolean) -> Unit) {
        velvaNixCallback = callback
    }

    private fun pauseUntilVelvaNixReady() {
        if (isVelvaNixEnabledState()) {
            val enabled = velvaNixViewModel.detectedKey.value
            val ready = velvaNixViewModel.analysisState.value
            // For example, detectedKey true with analysisState null or false pauses and waits;
            // analysisState already true, or detectedKey false or null, leaves playback as it is.
            if (enabled == true && ready != true) {
                pausePlayback()

                Logger.d("[SongDetail][pauseUntilVelvaNixReady]: Pause the video, and wait for auto tone is ready.")
                setVelvaNixCallback(this::resumeOnVelvaNixReady)
                // The stored function is converted into an Observer and kept in velvaNixObserver,
                // because removeObserver needs this exact instance.
                val observer = Observer(getVelvaNixCallback())
                velvaNixObserver = observer
                // Tied to viewLifecycleOwner, so LiveData also drops the observer when the
                // fragment's view is destroyed.
                velvaNixViewModel.analysisState.observe(
                    viewLifecycleOwner,
                    observer
                )
            }
        }
    }

    private fun resumeOnVelvaNixReady(ready: Boolean) {
        // A false value keeps the observer registered and playback paused until a later true
        // arrives.
        if (ready) {
            Logger.d("[SongDetail][pauseUntilVelvaNixReady]: VelvaNix is ready, play the video.")
            startPlayback()

            velvaNixObserver?.let { velvaNixViewModel.analysisState.removeObserver(it) }
            velvaNixObserver = null
        }
    }

    /**
     * Ignores its argument; it is only the default value of velvaNixCallback.
     */
    private fun emptyResult(enabled: Boolean) {
    }

    companion object

    /**
     * Passed to velvaNixControl.initialize; connects the player's ready, time and state callbacks
     * to the fragment.
     */
    private inner class PlayerReadyListener : AbstractYouTubePlayerListener() {
        override fun onReady(youTubePlayer: YouTubePlayer) {
            playbackController = YouTubePlayerControls(velvaNixControl, youTubePlayer)
            playbackController?.setFullscreenButtonVisible(false)
            velvaNixControl.setCustomPlayerUi(playbackController!!.rootView)

            // mVideoPlayer must be assigned here before any PlayerEventListener callback reads it.
            mVideoPlayer = SparkPlayer.player.addListener(youTubePlayer)
            mVideoPlayer.cueVideo(videoInfo.vid, 0F)
            backButton.isEnabled = true

            // Runs after the video is cued, so the analysis check applies to the video just
            // loaded.
            pauseUntilVelvaNixReady()
        }

        override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
            // Every time update from the player is passed on to seekPlayback.
            seekPlayback(second)
        }

        override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
            // Converts by ordinal, so this assumes both State enums declare their constants in the
            // same order.
            onPlayerStateChanged(SparkPlayer.State.fromOrdinal(state.ordinal))
        }
    }

    // Forwards player events to the registered listeners together with the current player.
    private inner class PlayerEventListener : YouTubePlayerListener {
        override fun onVideoLoadedFraction(
            youTubePlayer: YouTubePlayer,
            loadedFraction: Float
        ) {
            // Listeners receive the SparkPlayer wrapper held in mVideoPlayer, not the raw
            // youTubePlayer argument.
            listeners.forEach {
                it.onVideoLoadedFraction(mVideoPlayer, loadedFraction)
            }
        }

        override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
            listeners.forEach {
                it.onVideoDuration(mVideoPlayer, duration)
            }
        }

        override fun onReady(youTubePlayer: YouTubePlayer) {
            listeners.forEach {
                it.onReady(mVideoPlayer)
            }
        }

        override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
            listeners.forEach {
                it.onCurrentSecond(mVideoPlayer, second)
            }
        }

        override fun onPlaybackRateChange(
            youTubePlayer: YouTubePlayer,
            playbackRate: PlayerConstants.PlaybackRate
        ) {
            listeners.forEach {
                // Rate, Quality, Error and State below are all mapped by ordinal, so each
                // SparkPlayer enum must follow the library enum's order.
                it.onPlaybackRateChange(mVideoPlayer, SparkPlayer.Rate.fromOrdinal(playbackRate.ordinal))
            }
        }

        override fun onPlaybackQualityChange(
            youTubePlayer: YouTubePlayer,
            playbackQuality: PlayerConstants.PlaybackQuality
        ) {
            listeners.forEach {
                it.onPlaybackQualityChange(mVideoPlayer, SparkPlayer.Quality.fromOrdinal(playbackQuality.ordinal))
            }
        }

        override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
            listeners.forEach {
                it.onError(mVideoPlayer, SparkPlayer.Error.fromOrdinal(error.ordinal))
            }
        }

        override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
            listeners.forEach {
                it.onStateChange(mVideoPlayer, SparkPlayer.State.fromOrdinal(state.ordinal))
            }
        }

        override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {
            listeners.forEach {
                it.onVideoId(mVideoPlayer, videoId)
            }
        }

        override fun onApiChange(youTubePlayer: YouTubePlayer) {
            listeners.forEach {
                it.onApiChange(mVideoPlayer)
            }
        }
    }
}
