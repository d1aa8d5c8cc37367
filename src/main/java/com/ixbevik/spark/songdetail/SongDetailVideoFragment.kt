package com.ixbevik.spark.songdetail

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.ixbevik.spark.SongDetailBase
import com.ixbevik.spark.player.SparkPlayer
import player.controls.g_2
import i5.b_2
import j5.c_2
import logging.Logger

class SongDetailVideoFragment : SongDetailBase() {
    private val playerListener: c_2 = PlayerEventListener()
    private val listeners = mutableSetOf<SparkPlayer.Listener>()
    /**
     * Starts as a no-op so the callback is always set, even before pauseUntilVelvaNixReady
     * replaces it.
     */
    private var velvaNixCallback: (Boolean) -> Unit = this::emptyResult
    private var videoControllerView2: VideoControllerView? = null

    override fun contentView(enableUi: Boolean): View {
        playbackController?.G(enableUi)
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
        // With no context the player is not initialised, but the control is still registered as a
        // lifecycle observer below.
        context?.let {
            val options = k5.a_2.a_3(it)
                .d(0)
                .c()
            velvaNixControl.c(PlayerReadyListener(), options)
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
        if (isVelvaNixEnabled) {
            val enabled = velvaNixViewModel.velvaNixOn.value
            val ready = velvaNixViewModel.velvaNixReady.value
            // A null LiveData value counts as auto tone off and as not ready, so playback pauses
            // only when auto tone is known to be on and not yet ready.
            if (enabled == true && ready != true) {
                pausePlayback()

                Logger.d("[SongDetail][pauseUntilVelvaNixReady]: Pause the video, and wait for auto tone is ready.")
                setVelvaNixCallback(this::resumeOnVelvaNixReady)
                // Bound to viewLifecycleOwner, so the observer is dropped when the fragment's view
                // is destroyed; a value already set is delivered right away.
                velvaNixViewModel.velvaNixReady.observe(
                    viewLifecycleOwner,
                    Observer(getVelvaNixCallback())
                )
            }
        }
    }

    private fun resumeOnVelvaNixReady(ready: Boolean) {
        // False emissions are ignored; playback restarts on the first true value.
        if (ready) {
            Logger.d("[SongDetail][pauseUntilVelvaNixReady]: VelvaNix is ready, play the video.")
            startPlayback()

            velvaNixViewModel.velvaNixReady.removeObserver(Observer(getVelvaNixCallback()))
        }
    }

    private fun emptyResult(enabled: Boolean) {
    }

    companion object

    /**
     * Runs when the player reports ready. It builds the controls, cues the video at 0 seconds and
     * enables the back button, then checks whether to pause for auto tone.
     */
    private inner class PlayerReadyListener : j5.a_2() {
        override fun c(youTubePlayer: b_2) {
            playbackController = g_2(velvaNixControl, youTubePlayer)
            playbackController?.F(false)
            velvaNixControl.setCustomPlayerUi(playbackController!!.w())

            videoPlayer = SparkPlayer.getInstance().addListener(youTubePlayer)
            videoPlayer.cueVideo(videoInfo.vid, 0F)
            backButton.isEnabled = true

            pauseUntilVelvaNixReady()
        }

        override fun d(youTubePlayer: b_2, second: Float) {
            seekPlayback(second)
        }

        override fun h(youTubePlayer: b_2, state: PlayerConstants.PlayerState) {
            // Mapping by ordinal requires SparkPlayer.State to declare its entries in the same
            // order as PlayerConstants.PlayerState.
            onPlayerStateChanged(SparkPlayer.State.fromOrdinal(state.ordinal))
        }
    }

    // Forwards player events to the registered listeners together with the current player.
    private inner class PlayerEventListener : c_2 {
        override fun a(
            youTubePlayer: b_2,
            loadedFraction: Float
        ) {
            // Listeners receive the SparkPlayer wrapper held in videoPlayer, not the raw
            // youTubePlayer argument.
            listeners.forEach {
                it.onVideoLoadedFraction(videoPlayer, loadedFraction)
            }
        }

        override fun b(youTubePlayer: b_2, duration: Float) {
            listeners.forEach {
                it.onVideoDuration(videoPlayer, duration)
            }
        }

        override fun c(youTubePlayer: b_2) {
            listeners.forEach {
                it.onReady(videoPlayer)
            }
        }

        override fun d(youTubePlayer: b_2, second: Float) {
            listeners.forEach {
                it.onCurrentSecond(videoPlayer, second)
            }
        }

        override fun e(
            youTubePlayer: b_2,
            playbackRate: PlayerConstants.PlaybackRate
        ) {
            listeners.forEach {
                // Rate, Quality and Error are also mapped by ordinal, so each must keep the
                // library enum's order.
                it.onPlaybackRateChange(videoPlayer, SparkPlayer.Rate.fromOrdinal(playbackRate.ordinal))
            }
        }

        override fun f(
            youTubePlayer: b_2,
            playbackQuality: PlayerConstants.PlaybackQuality
        ) {
            listeners.forEach {
                it.onPlaybackQualityChange(videoPlayer, SparkPlayer.Quality.fromOrdinal(playbackQuality.ordinal))
            }
        }

        override fun g(youTubePlayer: b_2, error: PlayerConstants.PlayerError) {
            listeners.forEach {
                it.onError(videoPlayer, SparkPlayer.Error.fromOrdinal(error.ordinal))
            }
        }

        override fun h(youTubePlayer: b_2, state: PlayerConstants.PlayerState) {
            listeners.forEach {
                it.onStateChange(videoPlayer, SparkPlayer.State.fromOrdinal(state.ordinal))
            }
        }

        override fun i(youTubePlayer: b_2, videoId: String) {
            listeners.forEach {
                it.onVideoId(videoPlayer, videoId)
            }
        }

        override fun j(youTubePlayer: b_2) {
            listeners.forEach {
                it.onApiChange(videoPlayer)
            }
        }
    }
}
