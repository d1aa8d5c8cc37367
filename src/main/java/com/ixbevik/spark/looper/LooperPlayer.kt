package com.ixbevik.spark.looper

import com.ixbevik.spark.aijam.MidiPlayer
import com.ixbevik.spark.architecture.model.data.song.DrumPatternInfo
import app.looper2.LooperConfig
import app.looper2.grooveName

/**
 * Builds and plays drum patterns (intro, main, ending) and the metronome click
 * through a shared [MidiPlayer].
 */
class LooperPlayer(
    looperDataObject: LooperConfig,
    private val valdaNexProvider: ValdaNexProvider,
) {
    private var pattern: DrumPatternInfo? = null
    private var looperData: LooperConfig = looperDataObject

    val beatsPerBar: Double = 4.0
    /**
     * Equal to one bar (4 beats). Used as the beat where the loop starts, right after the intro.
     */
    val beatsPerLoop: Double
        get() = beatsPerBar
    var endBeat: Double = 0.0
        private set

    companion object PlaybackHelper {
        /**
         * One MidiPlayer serves every LooperPlayer, so clearing tracks or seeking here affects all
         * of them. The playing flag is kept per instance.
         */
        private val midiPlayer: MidiPlayer = MidiPlayer.getInstance()

        var masterVolume: Float
            get() = getMidiPlayer().getLooperVolume()
            set(value) {
                getMidiPlayer().setLooperVolume(value)
            }

        fun getMidiPlayer(): MidiPlayer = midiPlayer
        fun isDrumMuted(): Boolean = getMidiPlayer().isLooperPlaying()
        fun setMuted(mute: Boolean) = getMidiPlayer().setLooperAndMetronomeMuted(mute)
    }

    val isPlaying: Boolean
        get() = playing
    private var playing = false

    // --- Playback Control Methods ---

    fun play() {
        midiPlayer.startLooper()
        playing = true
    }

    fun stop() {
        midiPlayer.stopLooperPlayback()
        playing = false
    }

    fun pause() {
        // The local flag is cleared, but the player is not stopped. It only gets endBeat as its
        // loop offset.
        midiPlayer.setLooperOffset(endBeat)
        playing = false
    }

    fun stopAndRewind() {
        midiPlayer.stopLooperPlayback()
        playing = false
        seekTo(0)
    }

    fun seekToStart() {
        seekTo(0)
    }

    fun seekToEnd() {
        seekTo(beatsPerLoop.toInt())
    }

    private fun seekTo(position: Int) {
        midiPlayer.setLooperPosition(position)
    }

    val playbackPosition: Int
        get() = midiPlayer.getLooperPosition()

    // --- Drum Pattern Management ---

    /**
     * Checks if a drum pattern has been set.
     */
    fun hasPattern(): Boolean {
        return pattern != null
    }

    fun setPattern(pattern: DrumPatternInfo?) {
        this.pattern = pattern
        buildPattern()
    }

    /**
     * Checks if the currently selected pattern's feel matches the given settings mode.
     * Returns true when no pattern is selected.
     */
    fun matchesFeel(settingsMode: Int): Boolean {
        val selectedPattern = pattern ?: return true
        return selectedPattern.feel == grooveName(settingsMode)
    }

    /**
     * Clears the tracks and, if a pattern is selected, rebuilds them and sets the loop region.
     */
    fun buildPattern() {
        // Cleared before the null check, so setting a null pattern leaves the player empty.
        midiPlayer.stopLooper()

        val p = this.pattern ?: return
        val loopBeats = looperData.barLengthCreative
        var totalBars = 0

        // 1. Add Intro Track
        val introTrack = valdaNexProvider.resolveTrack(p, ValdaNexType.Intro)
        midiPlayer.loadLooper(
            introTrack.filePath,
            length = beatsPerBar * introTrack.bars,
        )

        // 2. Add Main Track repeated to fill the loop length
        val mainTrack = valdaNexProvider.resolveTrack(p, ValdaNexType.Main)
        // barLengthCreative is counted against mainTrack.bars. Example: a length of 4 with a 2-bar
        // main track adds 2 copies. mainTrack.bars must be positive, or this loop never ends. A
        // non-positive length adds no copies.
        var remainingBeats = loopBeats
        while (remainingBeats > 0) {
            midiPlayer.loadLooper(mainTrack.filePath)
            remainingBeats -= mainTrack.bars
            totalBars += mainTrack.bars
        }

        // 3. Add Ending Track
        val endingTrack = valdaNexProvider.resolveTrack(p, ValdaNexType.Ending)
        midiPlayer.loadLooper(endingTrack.filePath)

        // Example: intro offset 4 + 4 bars * 4 = 20.0. If the main copies overshoot (a 3-bar
        // track, length 4, giving 6 bars = 28.0), this differs from the loop end in
        // computeEndBeat, which is 20.0.
        endBeat = beatsPerLoop + (totalBars * beatsPerBar)

        // 4. Set the tempo and the loop region after the intro
        midiPlayer.startLooperLoop(
            bpm = TempoController.loopSamples(looperData.bpm, loopBeats, beatsPerBar.toInt()),
            startbeats = beatsPerLoop,
            endbeats = computeEndBeat(),
        )
    }

    // --- Utility and Configuration Methods ---

    private fun computeEndBeat(): Double {
        return (beatsPerLoop) + (beatsPerBar * looperData.barLengthCreative)
    }

    fun setLooperData(data: LooperConfig) {
        this.looperData = data
        // Only the BPM is pushed. Call buildPattern to apply a new bar length.
        midiPlayer.setBpm(data.bpm)
    }

    // --- Metronome / Click Control ---

    fun startLoop(clickType: Int) {
        // Does nothing when the click is off, so the metronome tempo is not updated in that case.
        if (!looperData.hasClick) return

        midiPlayer.setMetronomeBpm(looperData.bpm)
        midiPlayer.setBeatsPerBar(4)

        // Beats per bar is always set to 4. Only the hammer flag depends on beatCount being 3.
        if (looperData.beatCount == 3) {
            midiPlayer.startMetronome(is443 = true, offset = clickType)
        } else {
            midiPlayer.startMetronome(offset = clickType)
        }
    }

    fun resume() {
        midiPlayer.stopMetronome()
    }

    /**
     * Clears the tracks and plays only the main track of the given drum pattern.
     */
    fun playDrumPattern(drumPatternInfo: DrumPatternInfo) {
        midiPlayer.stopLooper()

        val mainTrack = valdaNexProvider.resolveTrack(drumPatternInfo, ValdaNexType.Main)
        midiPlayer.loadLooper(mainTrack.filePath)

        // Loop the main track at the configured BPM
        val bpm = looperData.bpm.toDouble()
        midiPlayer.startLooperLoop(
            bpm = bpm,
            startbeats = 0.0,
            endbeats = beatsPerBar * mainTrack.bars,
        )
        midiPlayer.startLooper()
    }
}
