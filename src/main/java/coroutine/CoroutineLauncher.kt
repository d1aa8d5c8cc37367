/*
 * Launches coroutines on the main dispatcher from one shared scope without a Job. Launched work
 * has no parent and stops only through the Job each launch returns.
 */
package coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

abstract class CoroutineLauncher {

    companion object {

        private val scope = object : CoroutineScope {
            override val coroutineContext: CoroutineContext
                get() = Dispatchers.Main
        }

        fun launch(block: suspend CoroutineScope.() -> Unit): Job {
            return scope.launch(block = block)
        }
    }
}
