package com.ixbevik.spark.videorecording

import android.media.AudioDeviceInfo
import com.ixbevik.spark.videorecording.music.dto.HistoryMusic

/**
 * The background music of a video recording, an imported file or a saved jam: loaded, prepared,
 * started with the recording and stopped with it, reporting its progress and its end.
 */
interface MusicPlaybackSource {
    var listener: PlaybackListener?

    val historyMusic: HistoryMusic

    fun loadMusic(historyMusic: HistoryMusic)

    /** The output the music plays on, or null when it is not known. */
    fun getAudioDevice(): AudioDeviceInfo?

    fun prepare()

    fun start()

    fun stop()

    fun release()

    interface PlaybackListener {
        /** The elapsed playing time. */
        fun onProgress(position: Long)

        fun onComplete()
    }
}
