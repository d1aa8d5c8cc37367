/*
 * Wraps an output stream and counts every byte written through any write overload. Each chunk is
 * credited to the tracker of the request chosen through setCurrentRequest, if there is one, and to
 * a stream-wide total. The total is checked against a step size and the maxBytes ceiling, and
 * crossing either runs reportProgress, which advances the last-reported mark. Closing closes the
 * wrapped stream first, then flushes every tracker and the stream total.
 */
package progress

import com.facebook.GraphRequest

import java.io.FilterOutputStream
import java.io.OutputStream

internal class ProgressOutputStream(
    out: OutputStream,
    private val requests: RequestBatch,
    private val progressMap: Map<GraphRequest, RequestProgressTracker>,
    private val maxBytes: Long
) : FilterOutputStream(out), RequestOutput {
    private var bytesWritten = 0L
    private var lastReportedBytes = 0L
    private var currentTracker: RequestProgressTracker? = null
    private val stepSize = com.facebook.a_2.r()
    override fun write(buffer: ByteArray) {
        out.write(buffer)
        addProgress(buffer.size.toLong())
    }

    override fun write(buffer: ByteArray, offset: Int, length: Int) {
        out.write(buffer, offset, length)
        addProgress(length.toLong())
    }

    override fun write(oneByte: Int) {
        out.write(oneByte)
        addProgress(1)
    }

    private fun addProgress(numBytes: Long) {
        if (currentTracker != null) {
            currentTracker!!.addProgress(numBytes)
        }
        bytesWritten += numBytes
        // If stepSize were 100 and the mark were 0, writes of 60 and then 50 would report at 110;
        // a final short write reports once the total reaches maxBytes.
        if (bytesWritten >= lastReportedBytes + stepSize || bytesWritten >= maxBytes) {
            reportProgress()
        }
    }

    private fun reportProgress() {
        if (bytesWritten > lastReportedBytes) {
            for (callback in requests.callbacks) {
                // batch callbacks receive no progress here
            }
            lastReportedBytes = bytesWritten
        }
    }

    override fun setCurrentRequest(request: GraphRequest?) {
        currentTracker = if (request != null) {
            progressMap[request]
        } else {
            null
        }
    }

    override fun close() {
        super.close()
        for (p in progressMap.values) {
            p.reportProgress()
        }
        reportProgress()
    }
}
