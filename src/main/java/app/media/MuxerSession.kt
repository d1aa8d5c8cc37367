/*
 * Configured by setters, then driven as prepare, start, release: prepare hands the input path to
 * the decoder, start installs a listener whose completion joins the decoded chunks, runs the
 * effects and encodes on a new thread, and release frees the decoder. setPaths must come before
 * prepare and start, since reading an unset lateinit path throws. The effects and listeners are
 * read only when decoding completes, so they must be set before that.
 */
package app.media

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Handler
import android.os.Looper
import app.audio.AudioProcessor
import com.ixbevik.audioprocessor.effects.EQMatch
import com.ixbevik.audioprocessor.effects.NoiseReduction
import com.ixbevik.audioprocessor.effects.Sculptor
import com.ixbevik.spark.utilities.PGLogger
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.concurrent.thread

/**
 * Writes a video's audio track, passed through the noise reduction, EQ match and sculptor it is
 * given (those set, in that order), to an audio file of the given type (AAC frames with ADTS
 * headers). The work runs on a worker thread after start; the finish listener runs on the main
 * thread once the file is written, the failure listener there instead if the audio cannot be read
 * or written.
 */
class MuxerSession private constructor() {

    private var mimeType = MediaFormat.MIMETYPE_AUDIO_AAC
    private lateinit var inputPath: String
    private lateinit var outputPath: String
    private var noiseReduction: NoiseReduction? = null
    private var eqMatch: EQMatch? = null
    private var sculptor: Sculptor? = null
    private var onFinished: (() -> Unit)? = null
    private var onFailed: ((Exception) -> Unit)? = null
    private val decoder = AudioProcessor.getInstance()

    fun setMimeType(mimeType: String) {
        this.mimeType = mimeType
    }

    /**
     * Both paths are required. The output file is created, or overwritten, when encoding begins.
     */
    fun setPaths(inputPath: String, outputPath: String) {
        this.inputPath = inputPath
        this.outputPath = outputPath
    }

    /**
     * Null leaves this stage out of the chain. The same holds for the EQ match and the sculptor
     * setters.
     */
    fun setNoiseReduction(noiseReduction: NoiseReduction?) {
        this.noiseReduction = noiseReduction
    }

    fun setEqMatch(eqMatch: EQMatch?) {
        this.eqMatch = eqMatch
    }

    fun setSculptor(sculptor: Sculptor?) {
        this.sculptor = sculptor
    }

    fun setOnFinished(listener: () -> Unit) {
        onFinished = listener
    }

    fun setOnFailed(listener: (Exception) -> Unit) {
        onFailed = listener
    }

    fun prepare() {
        decoder.setSource(inputPath)
    }

    fun start() {
        decoder.setListener(object : AudioProcessor.Listener {
            // Called directly, not posted, so here the failure listener runs on whatever thread
            // the decoder reports from.
            override fun onError(exception: Exception) {
                PGLogger.getLogger().logException(exception, "MuxerSession: no audio to process")
                onFailed?.invoke(exception)
            }

            override fun onComplete(chunkPCMDataList: MutableList<FloatArray>, sampleRate: Int, channels: Int) {
                // The effects and the encoder run on this thread, not on the thread that delivered
                // the chunks.
                thread(name = "MuxerSession") {
                    // Joins the chunks into one buffer. Chunks of 4096 and 1000 floats give 5096
                    // samples, with the second chunk copied in at offset 4096.
                    var samples = FloatArray(chunkPCMDataList.sumOf { it.size })
                    chunkPCMDataList.fold(0) { at, chunk -> chunk.copyInto(samples, at); at + chunk.size }
                    // Only the effects that are set run, always in the order noise reduction, EQ
                    // match, sculptor. Each one writes into a fresh array of the same size, which
                    // becomes the next effect's input. The third argument counts frames, so 88200
                    // stereo samples give 44100.
                    for (effect in listOfNotNull(noiseReduction?.let { it::process }, eqMatch?.let { it::process }, sculptor?.let { it::process })) {
                        val output = FloatArray(samples.size)
                        effect(samples, output, samples.size / channels)
                        samples = output
                    }
                    try {
                        encode(samples, sampleRate, channels)
                    } catch (e: Exception) {
                        PGLogger.getLogger().logException(e, "MuxerSession: could not write the audio file")
                        // Posted so the failure listener runs on the main thread. return@thread
                        // skips posting the finish listener.
                        Handler(Looper.getMainLooper()).post { onFailed?.invoke(e) }
                        return@thread
                    }
                    Handler(Looper.getMainLooper()).post { onFinished?.invoke() }
                }
            }
        })
    }

    fun release() {
        decoder.release()
    }

    private fun encode(samples: FloatArray, sampleRate: Int, channels: Int) {
        // Two bytes a sample: each float is clamped to -1..1 and scaled to 16 bits, so 0.5 becomes
        // 16383 and 1.5 becomes 32767.
        val pcm = ByteBuffer.allocate(samples.size * 2).order(ByteOrder.nativeOrder())
        samples.forEach { pcm.putShort((it.coerceIn(-1f, 1f) * 32767).toInt().toShort()) }
        // flip sets the limit to the bytes written and the position to zero, so the feeding loop
        // reads from the start.
        pcm.flip()
        val format = MediaFormat.createAudioFormat(mimeType, sampleRate, channels)
        format.setInteger(MediaFormat.KEY_BIT_RATE, 128_000)
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
        val codec = MediaCodec.createEncoderByType(mimeType)
        // release runs even when configure, start or the writing throws. stop is reached only when
        // the loop ends normally.
        try {
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        codec.start()
        val info = MediaCodec.BufferInfo()
        var inputDone = false
        FileOutputStream(outputPath).use { out ->
            while (true) {
                // Input is fed until one empty buffer is queued with the end-of-stream flag. After
                // that, the loop only drains output.
                if (!inputDone) {
                    val index = codec.dequeueInputBuffer(TIMEOUT_US)
                    if (index >= 0) {
                        // One AAC frame (1024 samples a channel) a buffer.
                        val input = codec.getInputBuffer(index)!!
                        // At most 2048 × channels bytes, which is 1024 16-bit samples a channel,
                        // so a stereo buffer takes 4096 bytes. Once pcm is spent, size is 0, and
                        // that marks the end of input.
                        val size = minOf(input.remaining(), pcm.remaining(), 2048 * channels)
                        // A duplicate limited to size bytes copies just this slice without
                        // touching pcm's own limit. The position of pcm is then advanced by hand.
                        input.put(pcm.duplicate().limit(pcm.position() + size) as ByteBuffer)
                        pcm.position(pcm.position() + size)
                        inputDone = size == 0
                        codec.queueInputBuffer(index, 0, size, 0, if (inputDone) MediaCodec.BUFFER_FLAG_END_OF_STREAM else 0)
                    }
                }
                val index = codec.dequeueOutputBuffer(info, TIMEOUT_US)
                // No output is ready yet, or the codec reported a format or buffer change, so the
                // loop goes back to feeding input.
                if (index < 0) continue
                // Codec config data is not written to the file, because every ADTS header carries
                // the stream's profile, rate and channels.
                if (info.size > 0 && info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG == 0) {
                    val frame = ByteArray(info.size)
                    codec.getOutputBuffer(index)!!.position(info.offset).let { (it as ByteBuffer).get(frame) }
                    // The ADTS length counts the 7-byte header too, so a 371-byte frame gets
                    // length 378.
                    out.write(adtsHeader(frame.size + 7, sampleRate, channels))
                    out.write(frame)
                }
                codec.releaseOutputBuffer(index, false)
                // The loop stops only after the buffer flagged end of stream has been written and
                // released.
                if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) break
            }
        }
        codec.stop()
        } finally {
            codec.release()
        }
    }

    /**
     * Packs the 13-bit length across three bytes. For 378: byte four gets 378 shr 11 = 0, byte
     * five gets 378 shr 3 = 47, and byte six gets (378 and 7) shl 5 = 64, or 0x1F, giving 95. Two
     * channels put 2 shl 6 = 128 in byte four.
     */
    private fun adtsHeader(length: Int, sampleRate: Int, channels: Int): ByteArray {
        // Index into the ADTS rate table: 44100 gives 4 and 48000 gives 3. A rate missing from the
        // table falls back to index 0.
        val rate = SAMPLE_RATES.indexOf(sampleRate).coerceAtLeast(0)
        // AAC LC (profile 2, written as 1), no CRC.
        return byteArrayOf(
            0xFF.toByte(), 0xF1.toByte(),
            ((1 shl 6) or (rate shl 2) or (channels shr 2)).toByte(),
            (((channels and 3) shl 6) or (length shr 11)).toByte(),
            ((length and 0x7FF) shr 3).toByte(),
            (((length and 7) shl 5) or 0x1F).toByte(),
            0xFC.toByte()
        )
    }

    companion object {
        /**
         * Waits up to 10 ms for a codec buffer before turning to the other side of the loop.
         */
        private const val TIMEOUT_US = 10_000L
        private val SAMPLE_RATES = intArrayOf(96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350)

        /**
         * Each call gives a new, unconfigured session.
         */
        fun newInstance(): MuxerSession = MuxerSession()
    }
}
