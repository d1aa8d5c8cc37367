package com.ixbevik.spark.utilities

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

object ScopeLauncher {
    /**
     * Launch a coroutine in a static scope.
     *
     * @param block The suspending block to run.
     * @return A Job that can be cancelled if needed.
     */
    fun launchInScope(block: suspend CoroutineScope.() -> Unit): Job {
        // This object never cancels the scope, so work stops only by cancelling the returned Job.
        return scope.launch(block = block)
    }

    // CoroutineScope that lives as long as the process
    private val scope = object : CoroutineScope {
        // Re-evaluated on each access, so every launch reads the context again.
        override val coroutineContext: CoroutineContext
            get() = kotlinx.coroutines.Dispatchers.IO
    }
}
