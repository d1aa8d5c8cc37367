/*
 * Decodes the first audio track of a media file into one array of float samples. startDecoding
 * wires a MediaExtractor to an asynchronous MediaCodec whose callbacks feed encoded samples in,
 * copy each decoded output buffer into chunks, and at end of stream convert everything with
 * toFloatSamples and send the result once. chunks is shared state cleared at the start of each
 * collection, so one instance serves one decode at a time.
 */
package com.ixbevik.spark.architecture.helper

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import logging.Logger

class M4aDecodeHelper constructor(private val sourcePath: String) {
  
  private val mimePrefix = "audio/"
  private val chunks = ArrayList<ByteArray>()
  
  // return the decoded data cached in chunks
  private fun toFloatSamples(): FloatArray {
    // Output is read as 16-bit PCM in native byte order, two bytes per sample: a 4096-byte chunk
    // gives 2048 shorts, and dividing by 32767 maps each to roughly -1 to 1.
    val totalSize = chunks.sumOf { it.size }
    val totalSamples = totalSize / 2
    val floatArray = FloatArray(totalSamples)
    var outputIndex = 0
    chunks.forEach {
      val shortArray = ShortArray(it.size / 2)
      ByteBuffer.wrap(it).order(ByteOrder.nativeOrder()).asShortBuffer().get(shortArray)
      for (sample in shortArray) {
        floatArray[outputIndex++] = sample / 32767.0f
      }
    }
    return floatArray
  }
  
  fun startDecoding(): Flow<FloatArray> = callbackFlow {
    chunks.clear()
    var decoder: MediaCodec? = null
    var format: MediaFormat? = null
    val extractor = MediaExtractor()
    extractor.setDataSource(sourcePath)
    // The loop stops at the first track whose MIME contains "audio/", leaving format set to that
    // track; if none matches, decoder stays null, the ?. calls skip configure and start, and the
    // flow emits nothing until the collector cancels.
    for (i in 0 until extractor.trackCount) {
      format = extractor.getTrackFormat(i)
      val mime = format?.getString(MediaFormat.KEY_MIME) ?: ""
      if (mime.contains(mimePrefix)) {
        extractor.selectTrack(i)
        decoder = MediaCodec.createDecoderByType(mime)
        break
      }
    }
    
    // The callback is set before configure so that the codec runs in asynchronous mode.
    decoder?.setCallback(object : MediaCodec.Callback() {
      private var inputDone = false
      private var outputDone = false
      
      override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {
        // Once end of stream is queued or seen on output, any further input buffers are left
        // unused.
        if (inputDone or outputDone) return
        val inputBuffer = codec.getInputBuffer(index) ?: return
        // readSampleData returns -1 when no samples remain; that case queues an empty
        // END_OF_STREAM buffer so the codec drains its remaining output and later flags its final
        // output buffer.
        val sampleSize = extractor.readSampleData(inputBuffer, 0)
        if (sampleSize >= 0) {
          codec.queueInputBuffer(index, 0, sampleSize, extractor.sampleTime, 0)
          extractor.advance()
        } else {
          codec.queueInputBuffer(index, 0, 0, -1, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
          inputDone = true
        }
      }
      
      override fun onOutputBufferAvailable(
        codec: MediaCodec,
        index: Int,
        info: MediaCodec.BufferInfo
      ) {
        var outputByteArray: ByteArray?
        codec.getOutputBuffer(index)?.let { buffer ->
          buffer.rewind()
          buffer.order(ByteOrder.nativeOrder())
          // The bytes are copied into a new array because the codec reuses the buffer once
          // releaseOutputBuffer hands it back.
          val bufferLength = buffer.remaining()
          outputByteArray = ByteArray(bufferLength)
          for (i in 0 until bufferLength) {
            outputByteArray!![i] = buffer.get(i)
          }
          chunks.add(outputByteArray!!)
        }
        // The or keeps outputDone set once the end-of-stream flag has been seen.
        outputDone = outputDone or (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0)
        codec.releaseOutputBuffer(index, false)
        
        if (outputDone) {
          codec.stop()
          codec.release()
          extractor.release()
          // The whole decode arrives as one FloatArray, and the flow stays open until the
          // collector cancels.
          trySend(toFloatSamples()) // emit the decoded data upon completion
        }
      }
      
      override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {
        Logger.debug("onOutputFormatChanged: %s", format.toString())
      }
      
      override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {
        Logger.error(e, "mediacodec collback onError: %s", e.message)
        // Cancelling the producer scope ends the flow and runs the awaitClose block, which
        // releases the codec and extractor.
        cancel(message = "MediaCodec callback error: ${e.message}")
      }
    })
    
    // The chosen track's format is applied with no output surface, no crypto and flag 0, which
    // configures a decoder.
    decoder?.configure(format, null, null, 0)
    decoder?.start()
    
    awaitClose {
      // Releasing again after the end of stream does nothing; a collector that stops earlier frees them here.
      decoder?.release()
      extractor.release()
      decoder = null // ensure decoder is null upon closing
    }
  }
}
