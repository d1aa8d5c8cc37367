/*
 * Plays one loaded music clip through a MediaPlayer that is created on first use, and reports
 * progress to a listener through a Ticker. loadMusic must run before start. start rebuilds the
 * player from the clip's file, seeks to the clip's start and lets the ticker end playback at the
 * clip's end. When the file ends on its own, the ticker stops and onComplete fires in the same
 * way.
 */
package com.ixbevik.spark.videorecording

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioDeviceInfo
import android.media.MediaPlayer
import android.os.Build
import com.ixbevik.spark.utilities.Ticker
import com.ixbevik.spark.videorecording.music.dto.HistoryMusic

class MusicPlayer(private val context: Context) : MusicPlaybackSource {

    /**
     * Only API 28 (P) and later can query the routed device, so older versions return null.
     * Calling this creates the MediaPlayer if it does not exist yet.
     */
    override fun getAudioDevice(): AudioDeviceInfo? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mediaPlayer.routedDevice
        } else {
            null
        }

    private val tickerLazy = lazy { createTicker() }
    private val ticker by tickerLazy

    private val mediaPlayerLazy = lazy { createMediaPlayer() }
    private val mediaPlayer by mediaPlayerLazy

    /**
     * start reads this, so loadMusic must set it first or start throws.
     */
    override lateinit var historyMusic: HistoryMusic

    override fun loadMusic(historyMusic: HistoryMusic) {
        this.historyMusic = historyMusic
    }

    override var listener: MusicPlaybackSource.PlaybackListener? = null

    /**
     * Every tick's elapsed value goes to the listener, and this line creates the ticker during
     * construction.
     */
    init {
        ticker.onTick = {
            notifyProgress(it)
        }
    }

    val duration: Int
        get() = mediaPlayer.duration

    private fun notifyProgress(elapsedTime: Long) {
        listener?.onProgress(elapsedTime)
    }

    private fun createTicker(): Ticker {
        return Ticker()
    }

    private fun createMediaPlayer(): MediaPlayer = MediaPlayer().apply {
        setAudioAttributes(
            AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build()
        )

        setOnCompletionListener { onPlaybackComplete(it) }
    }

    private fun onPlaybackComplete(player: MediaPlayer) {
        ticker.stop()
        listener?.onComplete()
    }

    /**
     * Used when the ticker reaches the clip end, because the file may go on past it. The player is
     * stopped explicitly and completion is reported just as on a natural end.
     */
    private fun stopAndComplete() {
        ticker.stop()
        mediaPlayer.stop()
        listener?.onComplete()
    }

    override fun prepare() {
    }

    override fun release() {
        // The player is reset before release, and the ticker is stopped so no further progress
        // callbacks arrive.
        mediaPlayer.reset()
        mediaPlayer.release()
        ticker.stop()
    }

    override fun start() {
        mediaPlayer.apply {
            // reset returns the player to idle, so setDataSource is allowed after an earlier clip.
            // prepare is synchronous, so seekTo (milliseconds) can follow at once.
            reset()
            setDataSource(context, historyMusic.fileUri)
            prepare()
            seekTo(historyMusic.start.toInt())
        }
        // The bounds are passed in seconds: a clip from 12000 to 42000 ms gives 12 and 42. The
        // callback ends playback at the clip end.
        ticker.startRepeating(historyMusic.start / 1000, historyMusic.end / 1000) {
            stopAndComplete()
        }
        mediaPlayer.start()
    }

    override fun stop() {
        mediaPlayer.stop()
        ticker.stop()
    }
}
