package com.ixbevik.spark.utilities

import kotlinx.coroutines.CancellationException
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
                // If a task throws, the error is dropped and this loop goes on with later tasks.
                try {
                    mutex.withLock { task() }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // Keep running the remaining tasks
                }
            }
        }
    }

    /**
     * Returns at once. Tasks are queued in the order enqueue is called.
     */
    fun enqueue(task: suspend () -> Unit) {
        channel.trySend(task)
    }
}
