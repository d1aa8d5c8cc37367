/*
 * Plays a stored music entry on the shared MidiPlayer and reports playback progress to a listener.
 * loadMusic reads the MIDI file, applies the saved tempo and keeps the transpose. prepare, start
 * and stop then drive the player's drum and bass tracks, while the ticker feeds onTick until the
 * song length is reached. Before loadMusic there is no player, so those calls do nothing, and
 * reading historyMusic throws. release stops everything and detaches both the player and the
 * listener.
 */
package com.ixbevik.spark.videorecording

import android.media.AudioDeviceInfo
import android.media.AudioManager
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.aijam.MidiPlayer
import com.ixbevik.spark.aijam.MidiProject
import com.ixbevik.spark.utilities.Ticker
import com.ixbevik.spark.videorecording.music.dto.HistoryMusic
import logging.Logger
import app.media.describeAudioDevice
import androidx.core.net.toFile

class VideoRecordingMusicPlayer : MusicPlaybackSource {
    private var midiPlayer: MidiPlayer? = null

    override var listener: MusicPlaybackSource.PlaybackListener? = null

    /**
     * The ticker is lazy, but init touches it, so it exists from construction with onTick already
     * wired.
     */
    private val ticker by lazy {
        createTicker()
    }

    override lateinit var historyMusic: HistoryMusic
        private set

    private var transpose = 0

    /**
     * Evaluated once, on the first tick, from the song the player holds then. A missing player or
     * song gives 0, so the first tick ends playback.
     */
    private val songDuration by lazy {
        computeSongDuration()
    }

    init {
        this.ticker.onTick = ::onTick
    }

    val currentBpm: Int?
        get() = this.midiPlayer?.getPlayingBeat()

    override fun loadMusic(historyMusic: HistoryMusic) {
        this.historyMusic = historyMusic

        val midi = MidiProject(historyMusic.fileUri.toFile())
        midi.reload()
        startPlayback(midi, historyMusic.bpm, historyMusic.transpose)
    }

    override fun getAudioDevice(): AudioDeviceInfo? {
        Logger.LogFactory.channel("[AudioOutput]").info("midi: $currentBpm")
        val current = currentBpm
        if (current != null && current == 0) return null
        val am = MainActivity.audioManager
        if (am != null) {
            val devices = am.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            if (devices != null) {
                devices.forEach { dev ->
                    Logger.LogFactory.channel("[AudioOutput]").info(dev.describeAudioDevice())
                }
                for (dev in devices) {
                    if (dev.id == currentBpm && dev.isSink) return dev
                }
            }
        }
        return null
    }

    override fun prepare() {
        this.midiPlayer?.loadDrumAndBass(true)
    }

    override fun start() {
        this.midiPlayer?.startDrumAndBass()
        this.ticker.start()
        //先轉為0 再加回來
        this.midiPlayer?.apply {
            resetBassOffset()
            setBassOffset(this@VideoRecordingMusicPlayer.transpose)
        }
    }

    override fun stop() {
        this.midiPlayer?.silenceDrumAndBass()
        this.ticker.stop()
    }

    override fun release() {
        // The ticker stops first so that no onTick runs while the player is silenced, reset and
        // cleared.
        this.ticker.stop()
        this.midiPlayer?.silenceDrumAndBass()
        this.midiPlayer?.resetDrumAndBass()
        this.midiPlayer = null
        this.listener = null
    }

    private fun createTicker(): Ticker = Ticker()

    private fun onTick(time: Long) {
        listener?.onProgress(time)

        // time is compared directly with the duration's whole seconds.
        if (time >= songDuration) {
            listener?.onComplete()
            midiPlayer?.silenceDrumAndBass()
            ticker.stop()
        }
    }

    private fun computeSongDuration(): Long =
        midiPlayer?.getProvider()?.getCurrentSong()?.totalDurationInSecond()?.toLong() ?: 0

    private fun startPlayback(
        midiProject: MidiProject,
        bpm: Int,
        transpose: Int,
    ) {
        this.transpose = transpose

        // The player is a shared instance, so it is reset before it takes this project as its
        // provider.
        MidiPlayer.getInstance().also {
            it.resetDrumAndBass()
            it.setProvider(midiProject)

            // A bpm of 0 keeps the project's own tempo. Otherwise the bpm is written into the
            // current song and set on the player. For example, bpm 120 gives setBpm(120), while
            // bpm 0 with a project bpm of 96 gives setBpm(96).
            if (bpm != 0) {
                val song = midiProject.getCurrentSong()?.toMutableSongStructure()
                song?.apply {
                    this.bpm = bpm
                    midiProject.replaceCurrentSong(this)
                }
            }
            it.setBpm(if (bpm != 0) bpm else (midiProject.bpm))
            midiPlayer = it
        }
    }
}
