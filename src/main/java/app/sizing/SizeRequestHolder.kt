package app.sizing

import app.loadstate.LoadSize
import kotlinx.coroutines.CompletableDeferred

//Manages awaiting for a size request to complete
class SizeRequestHolder {
    /**
     * Completes once, so later sizes are ignored and every awaiter gets the first.
     */
    private val sizeLoader = CompletableDeferred<LoadSize>()

    suspend fun awaitSize(): LoadSize = sizeLoader.await()

    fun setSize(size: LoadSize) {
        sizeLoader.complete(size)
    }
}
