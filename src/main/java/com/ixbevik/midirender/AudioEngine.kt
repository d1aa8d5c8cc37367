/*
 * Drives a native MIDI playback engine with four players, addressed by PlayerID ordinal: metronome
 * 0, drum 1, bass 2, looper 3. Construction initialises JUCE once per process, sets up the engine,
 * then adds one player per soundfont path in that same order. Each public player method turns its
 * PlayerID into the ordinal and forwards it to a private native method. The audio engine starts
 * lazily, on the first startPlayer or ensureEngineStarted call. The engineStarted flag pairs each
 * start with at most one stopEngine call.
 */
package com.ixbevik.midirender

import android.content.Context
import com.rmsl.juce.Java

class AudioEngine(
    appContext: Context,
    metronomeSFPath: String,
    drumSFPath: String,
    bassSFPath: String
) {
    /**
     * Ordinals are passed as player indices and line up with the addPlayer order in init, so
     * reordering the constants changes which player each one reaches.
     */
    enum class PlayerID {
        metronome,
        drum,
        bass,
        looper;
    }

    companion object {
        /**
         * Lives in the companion, so it is shared across instances and only the first AudioEngine
         * constructed initialises JUCE.
         */
        private var juceInitialised = false
    }

    private external fun setupEngine()

    private external fun addPlayer(soundfontPath: String)

    private external fun play(playerId: Int)
    /**
     * On first use this starts the engine at 2 channels and 44100 Hz, then plays the player; for
     * example, startPlayer(PlayerID.drum) passes ordinal 1.
     */
    fun startPlayer(playerId: PlayerID) {
        if (!engineStarted) {
            engineStarted = true
            startEngine(2, 44100.0)
        }
        play(playerId.ordinal)
    }

    private external fun stop(playerId: Int)
    fun stopPlayer(playerId: PlayerID) {
        stop(playerId.ordinal)
    }

    private external fun pause(playerId: Int)
    fun pausePlayer(playerId: PlayerID) {
        pause(playerId.ordinal)
    }

    private external fun stopEngine()

    external fun release()

    /** Renders what the players hold to a WAV file (the native engine's offline render). */
    external fun exportWav(path: String)

    // Initialises JUCE once and sets up the engine with four players, in PlayerID order.
    init {
        if (!juceInitialised) {
            juceInitialised = true
            Java.initialiseJUCE(appContext)
        }
        setupEngine()
        addPlayer(metronomeSFPath)
        addPlayer(drumSFPath)
        addPlayer(bassSFPath)
        // Looper player.
        addPlayer(drumSFPath)
    }

    private external fun setBpm(playerId: Int, bpm: Double)
    fun setPlayerBpm(playerId: PlayerID, bpm: Double) {
        setBpm(playerId.ordinal, bpm)
    }

    private external fun getCurrentBeats(playerId: Int): Double
    fun getPlayerBeats(playerId: PlayerID): Double = getCurrentBeats(playerId.ordinal)

    private external fun setCurrentBeats(playerId: Int, beats: Double)
    fun setPlayerBeats(playerId: PlayerID, beats: Double) {
        setCurrentBeats(playerId.ordinal, beats)
    }

    private external fun setPlayingMidiPatternPath(playerId: Int, midiPath: String)
    fun setPlayerPattern(playerId: PlayerID, midiPath: String) {
        setPlayingMidiPatternPath(playerId.ordinal, midiPath)
    }

    private external fun setJumpingBarEndToBeat(playerId: Int, toBeats: Double)
    fun setPlayerJumpEnd(playerId: PlayerID, toBeats: Double) {
        setJumpingBarEndToBeat(playerId.ordinal, toBeats)
    }

    private external fun startEngine(channelCount: Int, sampleRate: Double)

    private external fun setGain(playerId: Int, gain: Float)
    fun setPlayerGain(playerId: PlayerID, gain: Float) {
        setGain(playerId.ordinal, gain)
    }

    private external fun getGain(playerId: Int): Float
    fun getPlayerGain(playerId: PlayerID): Float = getGain(playerId.ordinal)

    private external fun setMute(playerId: Int, mute: Boolean)
    fun setPlayerMute(playerId: PlayerID, mute: Boolean) {
        setMute(playerId.ordinal, mute)
    }

    private external fun isMute(playerId: Int): Boolean
    fun isPlayerMuted(playerId: PlayerID): Boolean = isMute(playerId.ordinal)

    private external fun addSection(playerId: Int, beginBeat: Double, endBeat: Double, playCount: Int): Long
    /**
     * Returns the section id produced natively; keep it to pass to removeSection for the same
     * player.
     */
    fun createSection(playerId: PlayerID, beginBeat: Double, endBeat: Double, playCount: Int): Long =
        addSection(playerId.ordinal, beginBeat, endBeat, playCount)

    private external fun appendMidiPattern(playerId: Int, midiPath: String, trimBeginBeat: Double, trimEndBeat: Double)
    fun appendPattern(playerId: PlayerID, midiPath: String, trimBeginBeat: Double, trimEndBeat: Double) {
        appendMidiPattern(playerId.ordinal, midiPath, trimBeginBeat, trimEndBeat)
    }

    private external fun applyTranspose(playerId: Int, transpose: Int)
    fun transposePlayer(playerId: PlayerID, transpose: Int) {
        applyTranspose(playerId.ordinal, transpose)
    }

    /** Applies a preset to the drum player. */
    private external fun applyPreset(playerId: Int, presetIndex: Int)
    /**
     * Always targets the drum player, ordinal 1, whatever is playing elsewhere.
     */
    fun applyDrumPreset(presetIndex: Int) {
        applyPreset(PlayerID.drum.ordinal, presetIndex)
    }

    private external fun clearSections(playerId: Int)
    fun clearPlayerSections(playerId: PlayerID) {
        clearSections(playerId.ordinal)
    }

    private external fun deleteSection(playerId: Int, sectionId: Long)
    fun removeSection(playerId: PlayerID, sectionId: Long) {
        deleteSection(playerId.ordinal, sectionId)
    }

    private external fun clearAllMidiPatterns(playerId: Int)
    fun clearPatterns(playerId: PlayerID) {
        clearAllMidiPatterns(playerId.ordinal)
    }

    private external fun getOutputDeviceID(): Int
    fun getOutputDevice(): Int = getOutputDeviceID()

    /**
     * Does nothing once engineStarted is true, and uses the same channel count and sample rate as
     * startPlayer, so calling it repeatedly starts the engine only once.
     */
    fun ensureEngineStarted() {
        if (!engineStarted) {
            engineStarted = true
            startEngine(2, 44100.0)
        }
    }

    /**
     * Clears the flag before stopping, so a later startPlayer or ensureEngineStarted starts the
     * engine again; if the engine never started, this does nothing.
     */
    fun stopAllAudio() {
        if (engineStarted) {
            engineStarted = false
            stopEngine()
        }
    }

    /**
     * Read and written only by startPlayer, ensureEngineStarted and stopAllAudio; construction
     * never touches it.
     */
    private var engineStarted = false
}
