/*
 * Supplies the audio renderer used by the trimming screen's player. The renderer passes every
 * constructor argument straight to MediaCodecAudioRenderer and otherwise decodes and plays audio
 * exactly as its parent does.
 */
package com.ixbevik.spark.videorecording

import android.content.Context
import android.os.Handler
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.audio.AudioSink
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector
import kotlin.jvm.Throws

class TrimAudioRenderer(
    context: Context,
    mediaCodecSelector: MediaCodecSelector,
    enableDecoderFallback: Boolean,
    eventHandler: Handler,
    eventListener: AudioRendererEventListener,
    audioSink: AudioSink
) : MediaCodecAudioRenderer(
    context,
    mediaCodecSelector,
    enableDecoderFallback,
    eventHandler,
    eventListener,
    audioSink
) {
    /**
     * Only calls the parent, so enabling the renderer behaves exactly like
     * MediaCodecAudioRenderer.
     */
    @Throws(ExoPlaybackException::class)
    override fun onEnabled(joining: Boolean, mayRenderStartOfStream: Boolean) {
        super.onEnabled(joining, mayRenderStartOfStream)
    }
}
