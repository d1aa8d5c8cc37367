/*
 * Accumulates bytes for one request and calls request.m() whenever progress has grown by the
 * threshold since the last report, or has reached maxProgress, which callers raise through
 * addMaxProgress.
 */
package progress

import android.os.Handler

import com.facebook.GraphRequest

 class RequestProgressTracker(
    private val callbackHandler: Handler?,
    private val request: GraphRequest
) {
    private var progress: Long = 0
    private var lastReportedProgress: Long = 0
    private val threshold: Long = com.facebook.a_2.r()
    private var maxProgress = 0L
    fun addProgress(size: Long) {
        progress += size
        // While maxProgress is still 0, any positive total reaches it, so each addProgress reports
        // until addMaxProgress raises the limit.
        if (progress >= lastReportedProgress + threshold ||
            progress >= maxProgress) {
            reportProgress()
        }
    }

    fun addMaxProgress(size: Long) {
        maxProgress += size
    }

    fun reportProgress() {
            if (progress > lastReportedProgress) {
                request.m()
                lastReportedProgress = progress
            }
    }

}
