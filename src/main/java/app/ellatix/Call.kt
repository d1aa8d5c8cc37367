package app.ellatix

/**
 * A request that is still running, such as a listener on a song's analysis: cancel stops it, and
 * its callback gets nothing more.
 */
interface Call {
    fun cancel()
}
