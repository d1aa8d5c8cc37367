package com.ixbevik.spark.utilities

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CommandQueue {
    private val scope = CoroutineScope(Dispatchers.Default)
    private val channel = Channel<suspend () -> Unit>(Channel.Factory.UNLIMITED)
    private val mutex = Mutex()

    init {
        // Runs queued tasks one at a time, in the order they were appended
        scope.launch {
            for (task in channel) {
                // If a task throws, it cancels the scope and stops this loop, so later tasks never
                // run.
                mutex.withLock { task() }
            }
        }
    }

    /**
     * Returns at once. The send runs in its own coroutine, so queue order follows when each send
     * runs.
     */
    fun enqueue(task: suspend () -> Unit) {
        scope.launch {
            channel.send(task)
        }
    }
}
