/*
 * Turns tuner inputs into shared flows. setNote maps a semitone index from 0 to 11 to a note name,
 * setEnabled forwards a flag, and setCent queues each value into an unbounded channel. A single
 * coroutine started in init drains that channel in order and runs the no-signal check before
 * emitting each cent, so lastSignalTime is only touched from that loop. The flows have no replay
 * or buffer: emit waits for current collectors, and a value emitted while nobody collects is lost.
 */
package com.ixbevik.spark.architecture.model.source

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import logging.Logger

/**
 * Publishes tuner readings (note, cent, enabled state and missing signal) as shared flows.
 */
class TunerSourceImpl : ControlSource {

    private val noteNames = mapOf(0 to "C",
                                  1 to "C#",
                                  2 to "D",
                                  3 to "D#",
                                  4 to "E",
                                  5 to "F",
                                  6 to "F#",
                                  7 to "G",
                                  8 to "G#",
                                  9 to "A",
                                  10 to "A#",
                                  11 to "B")
    private val centFlow: MutableSharedFlow<Float> = MutableSharedFlow()
    private val enabledFlow: MutableSharedFlow<Boolean> = MutableSharedFlow()
    private val noSignalFlow: MutableSharedFlow<Boolean> = MutableSharedFlow()
    private val noteFlow: MutableSharedFlow<String> = MutableSharedFlow()
    private val scope = CoroutineScope(Dispatchers.Default)
    private var lastSignalTime = 0L
    /**
     * UNLIMITED capacity means trySend in setCent is never refused for lack of space, and values
     * keep their call order.
     */
    private val centChannel = Channel<Float>(Channel.UNLIMITED)

    init {
        scope.launch {
            for (gain in centChannel) {
                countNoSignalTimeOut(gain)
                centFlow.emit(gain)
            }
        }
    }

    companion object

    // A cent value of -1 marks a missing signal; it is reported after 30 s without signal
    private fun countNoSignalTimeOut(gain: Float) {
        if (gain == -1f) {
            // The first -1 only starts the clock. For example, with lastSignalTime at 10 000 ms, a
            // -1 arriving at 41 000 ms gives 31 000, which is over 30 000, so true is emitted.
            // Every later -1 emits true again until a real reading arrives.
            if (lastSignalTime == 0L) {
                lastSignalTime = System.currentTimeMillis()
                return
            }
            val duration = System.currentTimeMillis() - lastSignalTime
            if (duration > 30_000) {
                scope.launch {
                    noSignalFlow.emit(true)
                }
            }
        } else {
            // Any real reading resets the clock and emits false, so the next -1 starts a fresh 30
            // s window.
            lastSignalTime = 0L
            scope.launch {
                noSignalFlow.emit(false)
            }
        }
    }

    override fun setNote(level: Int) {
        scope.launch {
            val name = noteNames[level]
            // Indices outside 0..11 have no name, so they are logged and no note is emitted.
            if (name == null) {
                Logger.warn("Unknown note = $level")
                return@launch
            }

            noteFlow.emit(name)
        }
    }

    override fun setCent(gain: Float) {
        centChannel.trySend(gain)
    }

    override fun observeMode(): MutableSharedFlow<Float> {
        // The cent stream is exposed under the name observeMode.
        return centFlow
    }

    override fun observeState(): MutableSharedFlow<String> {
        // The note-name stream is exposed under the name observeState.
        return noteFlow
    }

    override fun observeStatus(): MutableSharedFlow<Boolean> {
        return noSignalFlow
    }

    override fun setEnabled(state: Boolean) {
        scope.launch {
            enabledFlow.emit(state)
        }
    }

    override fun observeEnabled(): MutableSharedFlow<Boolean> {
        return enabledFlow
    }
}
