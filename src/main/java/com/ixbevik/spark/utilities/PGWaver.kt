package com.ixbevik.spark.utilities

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sin

/**
 * The voice waveform: a row of rounded pulse lines whose heights follow a travelling sine wave,
 * scaled by the level that the delegate reports each frame.
 */
class PGWaver @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeCap = Paint.Cap.ROUND
    }
    private var pulseLineSpacing = 10f
    private var baseWaveAmplitudeScale = 1f
    private var delegate: WaveHeightProvider? = null
    private var phase = 0f
    private var running = false

    fun setPulseLineWidth(width: Float) {
        paint.strokeWidth = width
    }

    fun setPulseLineSpacing(spacing: Float) {
        pulseLineSpacing = spacing
    }

    fun setBaseWaveAmplitudeScale(scale: Float) {
        baseWaveAmplitudeScale = scale
    }

    fun setDelegate(provider: WaveHeightProvider) {
        delegate = provider
    }

    /** Starts the frame loop; it runs for as long as the view lives. */
    fun start() {
        if (running) return
        running = true
        post(WaveAnimationRunnable(this))
    }

    /** Moves the wave on by one frame and redraws it. */
    fun advance() {
        phase = (phase + 0.15f) % (2 * PI).toFloat()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val step = paint.strokeWidth + pulseLineSpacing
        if (step <= 0f || width == 0) return
        val level = (delegate?.getWaveHeight(this) ?: 0f).coerceIn(0f, 1f)
        val centerY = height / 2f
        val count = (width / step).toInt()
        for (i in 0 until count) {
            val x = paint.strokeWidth / 2 + i * step
            // Lines near the edges stay lower than those in the middle.
            val envelope = sin(PI * (i + 0.5) / count).toFloat()
            val wave = abs(sin(phase + i * 0.5f))
            val half = centerY * baseWaveAmplitudeScale * level * envelope * wave
            canvas.drawLine(x, centerY - half, x, centerY + half, paint)
        }
    }
}
