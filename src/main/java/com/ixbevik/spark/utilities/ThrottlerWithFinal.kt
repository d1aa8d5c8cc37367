/*
 * Limits how often a suspend action runs in the given scope. A call runs at once if nothing is
 * executing and intervalMillis has passed since the last start. Otherwise it replaces any pending
 * delayed run. The executing flag allows one run at a time, and each run clears the flag when it
 * finishes.
 */
package com.ixbevik.spark.utilities

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Throttler that ensures:
 * - First call executes immediately
 * - Throttled calls are blocked
 * - Final call executes after interval unless an execution is still running
 */
class ThrottlerWithFinal(
    private val scope: CoroutineScope,
    private val intervalMillis: Long = 50
) {
    private var lastExecutionTime = 0L
    private var pendingJob: Job? = null
    private val executing = AtomicBoolean(false)

    fun throttle(action: suspend () -> Unit) {
        val now = System.currentTimeMillis()

        // With an interval of 50 and a last start at 1000, a call at 1030 is deferred because 30 <
        // 50. A call at 1060 runs at once if nothing is executing.
        if (executing.get() || (now - lastExecutionTime) < intervalMillis) {
            scheduleFinalExecution(action)
            return
        }

        // compareAndSet ensures that only one of two racing callers starts a run.
        if (executing.compareAndSet(false, true)) {
            pendingJob?.cancel()

            lastExecutionTime = now
            executeNow(action)
        } else {
            scheduleFinalExecution(action)
        }
    }

    private fun scheduleFinalExecution(action: suspend () -> Unit) {
        pendingJob?.cancel()

        pendingJob = scope.launch {
            delay(intervalMillis)
            // If a run is still going when the delay ends, this action is dropped, not retried.
            if (executing.compareAndSet(false, true)) {
                lastExecutionTime = System.currentTimeMillis()
                executeNow(action)
            }
        }
    }

    private fun executeNow(action: suspend () -> Unit) {
        scope.launch {
            try {
                action()
            } finally {
                // The finally block frees the flag even when the action throws or is cancelled.
                executing.set(false)
            }
        }
    }

    fun cancelPending() {
        pendingJob?.cancel()
        pendingJob = null
    }

    companion object
}
