/*
 * Runs an action only once delayMillis pass with no newer debounce call; each call cancels the
 * pending job and schedules a fresh one.
 */
package com.ixbevik.spark.utilities

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class Debouncer(private val scope: CoroutineScope, private val delayMillis: Long) {
    private var job: Job? = null

    fun debounce(action: () -> Unit) {
        job?.cancel()
        job = scope.launch {
            delay(delayMillis)
            action.invoke()
        }
    }
}
