package api

import logging.Logger
import metronome.MetronomePrefs

/**
 * Tracks the metronome's use: a start is kept in MetronomePrefs, so that a stop, or the app's closing
 * while it still plays, logs how long it played.
 */
class ApiClient(private val preferenceStorage: MetronomePrefs) {
    fun trackMetronomeStarted() {
        preferenceStorage.setMetronomeStartTimestamp(System.currentTimeMillis())
        preferenceStorage.isMetronomePlaying = true
    }

    fun trackMetronomeStopped() {
        if (!preferenceStorage.isMetronomePlaying) return
        preferenceStorage.isMetronomePlaying = false
        val seconds = (System.currentTimeMillis() - preferenceStorage.metronomeStartTimestamp) / 1000
        Logger.info("[Metronome] played for $seconds s")
    }

    fun onAppClosed() = trackMetronomeStopped()
}
