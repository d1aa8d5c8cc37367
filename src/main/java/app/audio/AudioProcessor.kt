/*
 * Reads a media file with MediaExtractor into a MediaCodec decoder and turns each output buffer's
 * 16-bit samples into floats. setSource must come before setListener, which reads the path once
 * and starts the worker. release only suppresses the callback; the decode keeps running to its
 * end.
 */
package app.audio

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.os.Handler
import android.os.Looper
import java.nio.ByteOrder
import kotlin.concurrent.thread

/**
 * Decodes the first audio track of a media file into float PCM (interleaved, one array per decoded
 * buffer) on a worker thread. Setting the listener starts the decoding; the listener hears once,
 * on the main thread, unless the processor was released before.
 */
class AudioProcessor private constructor() {

    interface Listener {
        fun onError(exception: Exception)
        fun onComplete(chunkPCMDataList: MutableList<FloatArray>, sampleRate: Int, channels: Int)
    }

    /**
     * Null until setSource is called.
     */
    private var source: String? = null

    /**
     * Volatile, so the flag written by release is seen by the callback posted to the main thread.
     */
    @Volatile
    private var released = false

    fun setSource(path: String) {
        source = path
    }

    fun setListener(listener: Listener) {
        // Takes the path now, so a later setSource does not affect this decode; a null path throws
        // inside runCatching and reaches onError.
        val path = source
        thread(name = "AudioProcessor") {
            val result = runCatching { decode(checkNotNull(path) { "no source" }) }
            Handler(Looper.getMainLooper()).post {
                if (released) return@post
                result.onSuccess { (chunks, format) ->
                    listener.onComplete(
                        chunks,
                        format.getInteger(MediaFormat.KEY_SAMPLE_RATE),
                        format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                    )
                }.onFailure { listener.onError(it as? Exception ?: Exception(it)) }
            }
        }
    }

    fun release() {
        released = true
    }

    private fun decode(path: String): Pair<MutableList<FloatArray>, MediaFormat> {
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(path)
            // first throws when no track's MIME type starts with "audio/", and that ends up in
            // onError.
            val track = (0 until extractor.trackCount).first {
                extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME).orEmpty().startsWith("audio/")
            }
            val format = extractor.getTrackFormat(track)
            extractor.selectTrack(track)
            val codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)!!)
            try {
                codec.configure(format, null, null, 0)
                codec.start()
                val chunks = mutableListOf<FloatArray>()
                val info = MediaCodec.BufferInfo()
                var inputDone = false
                // Each turn feeds at most one input buffer and then drains at most one output
                // buffer, until the output carries the end-of-stream flag.
                while (true) {
                    if (!inputDone) {
                        val index = codec.dequeueInputBuffer(TIMEOUT_US)
                        if (index >= 0) {
                            val size = extractor.readSampleData(codec.getInputBuffer(index)!!, 0)
                            // readSampleData answers negative once the track is exhausted, so an
                            // empty end-of-stream buffer is queued.
                            if (size < 0) {
                                codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                                inputDone = true
                            } else {
                                codec.queueInputBuffer(index, 0, size, extractor.sampleTime, 0)
                                extractor.advance()
                            }
                        }
                    }
                    val index = codec.dequeueOutputBuffer(info, TIMEOUT_US)
                    // A negative index means no buffer is ready yet or the format changed. The
                    // format change is not read, so the rate and channel count come from the track
                    // format.
                    if (index < 0) continue
                    // 16-bit PCM, as the decoders give it by default.
                    val buffer = codec.getOutputBuffer(index)!!
                    buffer.position(info.offset).limit(info.offset + info.size)
                    val shorts = buffer.order(ByteOrder.nativeOrder()).asShortBuffer()
                    // Scales by 32767, so 16384 becomes about 0.5 and -32768 becomes about
                    // -1.00003; an empty buffer adds no chunk.
                    if (shorts.hasRemaining()) chunks.add(FloatArray(shorts.remaining()) { shorts.get(it) / 32767f })
                    codec.releaseOutputBuffer(index, false)
                    if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) break
                }
                // stop runs only on success, while the finally blocks release the codec and
                // extractor on every path.
                codec.stop()
                return chunks to format
            } finally {
                codec.release()
            }
        } finally {
            extractor.release()
        }
    }

    companion object {
        /**
         * Each dequeue waits up to 10 ms.
         */
        private const val TIMEOUT_US = 10_000L

        /**
         * Builds a new processor on every call, so instances share no state.
         */
        fun getInstance(): AudioProcessor = AudioProcessor()
    }
}
