/*
 * Counts one-second ticks on the main thread from a coroutine ticker channel and passes each count
 * to onTick. start counts with no limit. startRepeating stops at a tick limit and then calls
 * onComplete. pause cancels the channel and job but keeps the count, and resume adds that count to
 * totalTicks before restarting.
 */
package com.ixbevik.spark.utilities

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch

class Ticker {
    private var job: Job? = null
    private var tickerChannel: ReceiveChannel<Unit>? = null
    /**
     * Shared by both modes. start does not reset it, so it continues from any earlier count.
     */
    private var tickCount: Long = 0L
    private var totalTicks: Long = 0L
    private var repeatTicks: Long = 0L
    var onComplete: (() -> Unit)? = null
    var onTick: ((Long) -> Unit)? = null
    var isCompleted: Boolean = false

    fun start() {
        isCompleted = false
        // Cancelling the old channel ends the loop of any job started earlier.
        tickerChannel?.cancel()
        // The first tick arrives immediately and then one every 1000 ms. Each start launches in a
        // new MainScope, so callbacks run on the main thread.
        tickerChannel = ticker(delayMillis = 1000, initialDelayMillis = 0)
        job = tickerChannel?.let {
            MainScope().launch {
                for (event in it) {
                    tickCount++
                    onTick?.invoke(tickCount)
                }
            }
        }
    }

    fun startRepeating(totalTicks: Long, repeatTicks: Long, onComplete: (() -> Unit)? = null) {
        isCompleted = false
        tickerChannel?.cancel()
        this.totalTicks = totalTicks
        this.repeatTicks = repeatTicks
        this.onComplete = onComplete
        tickerChannel = ticker(delayMillis = 1000, initialDelayMillis = 0)
        job = tickerChannel?.let {
            MainScope().launch {
                for (event in it) {
                    tickCount++
                    // Check if the current tick count equals or exceeds the threshold
                    if (tickCount >= repeatTicks - totalTicks) {
                        onTick?.invoke(tickCount)
                        isCompleted = true
                        tickCount = 0L
                        stop()
                        onComplete?.invoke()
                    } else if (tickCount < repeatTicks - totalTicks) {
                        onTick?.invoke(tickCount)
                    }
                }
            }
        }
    }

    fun stop() {
        // The count resets at once, while the channel and job are cleared in the block handed to
        // ScopeLauncher.
        tickCount = 0L
        ScopeLauncher.launchInScope {
            tickerChannel?.cancel()
            job?.cancel()
            job = null
            tickerChannel = null
        }
    }

    /**
     * Keeps tickCount, unlike stop, so resume can account for the ticks already elapsed.
     */
    fun pause() {
        ScopeLauncher.launchInScope {
            tickerChannel?.cancel()
            job?.cancel()
            job = null
            tickerChannel = null
        }
    }

    fun resume() {
        // After pausing at tickCount 4 with repeatTicks 10, totalTicks becomes 4 and the count
        // restarts at 0. The new limit is 6, for 10 ticks in total.
        startRepeating(totalTicks + tickCount.also { tickCount = 0L }, repeatTicks, onComplete)
    }
}
