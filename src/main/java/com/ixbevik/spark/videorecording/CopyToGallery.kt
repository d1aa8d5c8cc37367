/*
 * Copies a recorded file into an already opened output stream chunk by chunk and reports progress
 * through a callback that cancels the copy by returning false. Progress builds up in a shared
 * FloatRef. On every cancel both streams are closed and the entry in uri, which must hold a Uri,
 * is deleted through the activity's content resolver.
 */
package com.ixbevik.spark.videorecording

import android.net.Uri
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import kotlin.jvm.internal.Ref

suspend fun copyToGallery(
    stream: OutputStream?,
    file: File,
    bufferSize: Int,
    onProgress: (Float) -> Boolean,
    progress: Ref.FloatRef,
    activity: VideoTrimmingActivity,
    uri: Ref.ObjectRef<Any?>,
    step: Float
) {
    var input: InputStream? = null
    try {
        // A null stream skips the whole copy, and the callback is never called.
        stream?.let {
            val recordedBytes = file.inputStream()
            input = recordedBytes
            val buffer = ByteArray(bufferSize)
            var bytes = 0
            // The listener may cancel the copy before any byte is written
            if (!onProgress.invoke(progress.element)) {
                it.close()
                recordedBytes.close()
                activity.contentResolver.delete(uri.element as Uri, null, null)
                return
            }
            bytes = recordedBytes.read(buffer)
            while (bytes >= 0) {
                it.write(buffer, 0, bytes)
                // For example, ten full chunks with a step of 0.08 raise progress by 0.8.
                progress.element += step
                if (onProgress.invoke(progress.element)) {
                    bytes = recordedBytes.read(buffer)
                } else {
                    it.close()
                    recordedBytes.close()
                    activity.contentResolver.delete(uri.element as Uri, null, null)
                    return
                }
            }
            // A final report of 1f decides whether the copied entry is kept or deleted.
            if (onProgress.invoke(1f)) {
                it.flush()
                recordedBytes.close()
                it.close()
            } else {
                it.close()
                recordedBytes.close()
                activity.contentResolver.delete(uri.element as Uri, null, null)
                return
            }
        }
    } catch (e: Exception) {
        // On any exception both streams are closed and errors from closing are ignored, but the
        // entry is kept rather than deleted.
        runCatching { input?.close() }
        runCatching { stream?.close() }
        VideoTrimmingActivity.logger.i("importToGallery Fail!! ${e.printStackTrace()}")
        e.printStackTrace()
    }
}
