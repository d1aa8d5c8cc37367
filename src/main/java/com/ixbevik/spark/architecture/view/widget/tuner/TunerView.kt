package com.ixbevik.spark.architecture.view.widget.tuner

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.core.graphics.withTranslation
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.viewmodel.tuner.TunerData
import com.ixbevik.spark.architecture.viewmodel.tuner.TunerViewModelImpl
import com.ixbevik.spark.utilities.DimensionUtils
import app.helpers.boolResource
import extensions.getOrientation
import kotlin.math.abs
import kotlin.math.floor
import model.TonePoint

class TunerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    companion object {
        // Number of ticks on each side of the central tick.
        private const val MAX_SEGMENTS = 10
    }

    /**
     * Dimensions and state used for the rendering of tuner view.
     * @property cornerRadius, the corner of the rect
     * @property centerTickWidth, the width of central tick.
     * @property centerTickHeight, the height of central tick.
     * @property tickWidth, the width of major tick.
     * @property tickHeight, the height of major tick.
     * @property minorTickWidth, the width of minor tick (half small tick).
     * @property minorTickHeight, the height of minor tick (half small tick).
     * @property majorTickIndices, the index of major tick, which is medium tick.
     * @property ticksToDraw, the rect of ticks.
     * @property litSegment, the index of the highlighted tick.
     * @property staticOrigin, the center of the view, used as origin when drawing.
     * @property labels, the text of big tick.
     * @property labelIndexes, the index of each label's position in labelOrigin.
     * @property labelOrigin, the positions of the labels.
     * @property labelMargin, the distance between tick and text.
     * @property labelTextSize, the label size.
     * @property toneText, the label, which is displayed in the center of tick.
     * @property noToneTextSize, the text size of instruction.
     * @property toneTextSize, the text size of note.
     * @property toneTextMargin, The margin from the bottom to the text center.
     */
    private val cornerRadius = DimensionUtils.dpToPx(8f, context)
    private val centerTickWidth = DimensionUtils.dpToPx(6f, context)
    private val centerTickHeight = DimensionUtils.dpToPx(32f, context)
    private val tickWidth = DimensionUtils.dpToPx(4f, context)
    private val tickHeight = DimensionUtils.dpToPx(20f, context)
    private val minorTickWidth = DimensionUtils.dpToPx(4f, context)
    private val minorTickHeight = DimensionUtils.dpToPx(12f, context)
    /**
     * These ticks sit at distances 10 and 5 from the centre and carry the labels. Each tick step
     * therefore spans 5 label units.
     */
    private val majorTickIndices = listOf(0, 5, 15, 20)
    private val ticksToDraw = Array(MAX_SEGMENTS + 1 + MAX_SEGMENTS) { RectF() }
    private var litSegment = -1
    private val staticOrigin = TonePoint()
    private val labels = mapOf(
        0 to -50,
        5 to -25,
        15 to 25,
        20 to 50
    )
    private val labelIndexes = mapOf(
        0 to 0,
        5 to 1,
        15 to 2,
        20 to 3
    )
    private val labelOrigin = Array(labels.size) { TonePoint() }
    private val labelMargin = DimensionUtils.dpToPx(20f, context)
    private val labelTextSize = DimensionUtils.dpToPx(8f, context)
    private var toneText = ""
    private val noToneTextSize = DimensionUtils.dpToPx(24f, context)
    private val toneTextSize = DimensionUtils.dpToPx(80f, context)
    private val toneTextMargin = DimensionUtils.dpToPx(64f, context)

    /**
     * @note, the widget of tuner is blur effect.
     * So there need the configuration for creating the radial gradient.
     * @note, the positions define the location of gradient from 0f to 1f.
     * @note, we define the position of gradient in 0.95 ~ 1.0
     */
    private val positions = floatArrayOf(0.95f, 0.95125f, 0.95475f, 0.97625f, 1.0f)
    private val colors = intArrayOf(
        ContextCompat.getColor(context, R.color.tuner_glow_edge),
        ContextCompat.getColor(context, R.color.tuner_glow),
        ContextCompat.getColor(context, R.color.tuner_text),
        ContextCompat.getColor(context, R.color.tuner_tick),
        ContextCompat.getColor(context, R.color.tuner_glow_edge)
    )
    private val toneBallAnimation by lazy { createToneBallAnimator() }
    private val keys = LinkedHashSet<Int>()
    private val ticksPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL_AND_STROKE
        color = ContextCompat.getColor(context, R.color.tuner_tick)
    }
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = labelTextSize
        color = ContextCompat.getColor(context, R.color.tuner_text)
    }
    private val tonePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.tuner_text)
    }
    private val glowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0x00000000
        style = Paint.Style.FILL
        isDither = true
        // LIGHTEN keeps the brighter of the glow and what is already drawn, so the two overlapping
        // arcs do not darken the ticks.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.LIGHTEN)
    }
    private var toneBallX = 0f
    private var isAnimating = false
    private var isFade = false

    // Fraction of the view width used by the ticks, depending on the device and orientation.
    private val widthPercent: Float
        get() = when {
            // When the boolean resource is set, portrait uses half the width and other
            // orientations 74%. Otherwise the ticks use 90%.
            resources.boolResource -> {
                when (getOrientation(resources)) {
                    Configuration.ORIENTATION_PORTRAIT -> 0.5f
                    else -> 0.74f
                }
            }

            else -> 0.9f
        }

    private fun twice(value: Float) = value * 2

    private fun half(value: Float) = value / 2

    // Offset of a tick index compared to the central tick.
    private fun offsetFromCenter(index: Int) = index - MAX_SEGMENTS

    // Whether the tick at the index has been revealed by the intro animation.
    private fun isActiveIndex(index: Int) = abs(offsetFromCenter(index)) in keys

    private fun updateLabelPosition(rectIndex: Int, valueWidth: Float, rectWidth: Float) {
        val labelIndex = labelIndexes[rectIndex]
        if (labelIndex != null) {
            // tick.left holds the tick centre plus half its width, so subtracting half the width
            // gets back to the centre. Subtracting half the text width then centres the label
            // under the tick.
            labelOrigin[labelIndex].x = ticksToDraw[rectIndex].left - half(rectWidth) - half(valueWidth)
            labelOrigin[labelIndex].y = ticksToDraw[rectIndex].bottom + labelMargin
        }
    }

    private fun setTickRect(index: Int, indexInterval: Float, width: Float, height: Float) {
        ticksToDraw[index].set(
            offsetFromCenter(index) * indexInterval + half(width),
            -half(height),
            indexInterval * offsetFromCenter(index) - half(width),
            half(height)
        )
    }

    /**
     * Reveals the ticks outward from the centre. Every distance reached is kept in keys, so a
     * revealed tick stays visible, and both sides share one distance, so ticks appear in mirrored
     * pairs.
     */
    fun playIntroAnimation(tunerViewListener: TunerViewListener) {
        val keyframe = PropertyValuesHolder.ofInt("index_value_holder", MAX_SEGMENTS)
        val animator = ValueAnimator()
        animator.setValues(keyframe)
        animator.duration = 1000L
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener {
            keys.add(it.getAnimatedValue("index_value_holder") as Int)
            invalidate()
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The tone text is drawn only once this is set, so no note or hint shows during
                // the intro.
                isFade = true
                invalidate()
                tunerViewListener.onAnimationEnd()
            }
        })
        animator.start()
    }

    fun showIdleState() {
        tonePaint.textSize = noToneTextSize
        tonePaint.color = ContextCompat.getColor(context, R.color.tuner_text)
        toneText = context.getString(R.string.tuner_idle_hint)
        startFadeIn()
    }

    fun updateTuner(tunerData: TunerData) {
        when (tunerData.toneStatus) {
            TunerViewModelImpl.ToneStatus.Correct -> {
                toneText = tunerData.note
                tonePaint.color = ContextCompat.getColor(context, R.color.tuner_in_tune)
                tonePaint.textSize = toneTextSize

                litSegment = MAX_SEGMENTS

                // Shifts cent into -0.5..0.5 so that onDraw can scale it by totalWidth around the
                // centre. For example, 0.75 puts the ball a quarter of totalWidth to the right.
                toneBallX = tunerData.cent - 0.5f

                // Repeated Correct updates do not restart the fade, because the animation is
                // skipped while it runs or once the glow already has the end colour.
                animateToneBallIfChanged(ContextCompat.getColor(context, R.color.tuner_tone_ball_end))

                invalidate()
            }

            TunerViewModelImpl.ToneStatus.Incorrect -> {
                toneText = tunerData.note
                tonePaint.color = ContextCompat.getColor(context, R.color.tuner_text)
                tonePaint.textSize = toneTextSize

                // cent is treated as a fraction of the tick span: cent 0.26 lights tick 5, and 0.5
                // lights tick 10, the centre. A cent of 1.0 gives 21, which matches no tick, so
                // nothing lights.
                litSegment = floor(tunerData.cent * 21.0).toInt()

                // Cancelling also ends the animation, which clears isAnimating, so the next
                // Correct update can start it again from the start colour.
                toneBallAnimation.cancel()

                toneBallX = tunerData.cent - 0.5f

                glowPaint.color = ContextCompat.getColor(context, R.color.tuner_tone_ball_start)

                invalidate()
            }

            TunerViewModelImpl.ToneStatus.Invalid -> {
                toneBallAnimation.cancel()

                toneText = ""

                litSegment = -1
                // With a shader set, the paint colour only contributes its alpha, so a zero colour
                // hides both glow arcs.
                glowPaint.color = 0x00000000

                invalidate()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        staticOrigin.x = half(width.toFloat())
        staticOrigin.y = half(height.toFloat())
        val totalWidth = width * widthPercent
        // There are 21 slots across totalWidth. With a width of 1000 at 0.9, the interval is about
        // 42.9, so tick 0 is centred about 429 px left of the centre.
        val interval = totalWidth / (MAX_SEGMENTS + 1 + MAX_SEGMENTS)

        // Draw the tick.
        // Determine whether it draws the small tick
        //  or medium tick or central tick
        // based on iteration over the segments
        for (index in 0 until MAX_SEGMENTS + 1 + MAX_SEGMENTS) {
            if (index in majorTickIndices) {
                setTickRect(index, interval, tickWidth, tickHeight)
            } else if (index == MAX_SEGMENTS) {
                setTickRect(index, interval, centerTickWidth, centerTickHeight)
            } else {
                setTickRect(index, interval, minorTickWidth, minorTickHeight)
            }

            canvas.withTranslation(staticOrigin.x, staticOrigin.y) {
                if (isActiveIndex(index)) {
                    if (index == litSegment) {
                        when (litSegment) {
                            -1 -> ticksPaint.color =
                                ContextCompat.getColor(context, R.color.tuner_tick)

                            MAX_SEGMENTS -> ticksPaint.color =
                                ContextCompat.getColor(context, R.color.tuner_in_tune)

                            else -> ticksPaint.color =
                                ContextCompat.getColor(context, R.color.tuner_out_of_tune)
                        }
                    } else {
                        // ticksPaint is shared by every tick, so its colour must be reset for
                        // ticks that are not lit.
                        ticksPaint.color = ContextCompat.getColor(context, R.color.tuner_tick)
                    }

                    drawRoundRect(ticksToDraw[index], cornerRadius, cornerRadius, ticksPaint)
                }
            }

            // Draw corresponding sign, only the legend at key positions
            if (index in labels) {
                val text = labels[index].toString()
                // labels and labelIndexes must share the same keys. A missing entry would return
                // from onDraw and skip the tone text and the glow.
                val labelIndex = labelIndexes[index] ?: return
                // Labels sit only on major ticks, so the major tick width is the right one to undo
                // here.
                updateLabelPosition(index, labelPaint.measureText(text), tickWidth)
                canvas.withTranslation(staticOrigin.x, staticOrigin.y) {
                    if (isActiveIndex(index)) {
                        drawText(
                            text,
                            labelOrigin[labelIndex].x,
                            labelOrigin[labelIndex].y,
                            labelPaint
                        )
                    }
                }
            }
        }
        val xOffset = -half(tonePaint.measureText(toneText))
        val yOffset = -toneTextMargin
        canvas.withTranslation(staticOrigin.x, staticOrigin.y) {
            // Draw the tone text
            if (isFade) {
                drawText(toneText, xOffset, yOffset, tonePaint)
            }
        }
        canvas.withTranslation(staticOrigin.x, staticOrigin.y) {
            val xScaleOffset = 1.5f

            // Builds a circle far larger than the view whose edge passes near the ball. Only that
            // edge is coloured, because the gradient runs from 0.95 to 1.0.
            val toneGlowRadius = canvas.width + toneBallX + 1f
            val centeralCircleSize = canvas.width + toneBallX - 1f

            // Multiply by xScaleOffset to increase the range of shaded area
            val left = toneGlowRadius * xScaleOffset
            val scaleFactor = centeralCircleSize * xScaleOffset
            val glowSize = totalWidth * 0.07f

            // Example with width 1000 on a phone: totalWidth is 900, glowSize is 63, left is
            // 1501.5, and the radius is 1564.5. With the ball centred, the coloured band runs from
            // about x = -15 to x = 63.
            glowPaint.shader = RadialGradient(
                -left + toneBallX * totalWidth,
                0f,
                left + glowSize,
                colors,
                positions,
                Shader.TileMode.CLAMP
            )

            // Render ToneBall (left)
            drawArc(
                -twice(left) + toneBallX * totalWidth,
                -left,
                toneBallX * totalWidth + twice(glowSize),
                left,
                270f,
                180f,
                false,
                glowPaint
            )

            // This mirrors the left gradient. With the same numbers, the centre is at 1498.5 and
            // the coloured band runs from about x = 15 down to x = -63.
            glowPaint.shader = RadialGradient(
                scaleFactor + toneBallX * totalWidth,
                0f,
                scaleFactor + glowSize,
                colors,
                positions,
                Shader.TileMode.CLAMP
            )

            // Render ToneBall (right)
            drawArc(
                toneBallX * totalWidth - twice(glowSize),
                -scaleFactor,
                toneBallX * totalWidth + twice(scaleFactor),
                scaleFactor,
                90f,
                180f,
                false,
                glowPaint
            )
        }
    }

    private fun startFadeIn() {
        // Runs after the colour has been set, because setting a paint colour also replaces its
        // alpha and would cancel the fade.
        val animator = ValueAnimator.ofInt(0, 255)
        animator.addUpdateListener {
            tonePaint.alpha = it.animatedValue as Int
            invalidate()
        }
        animator.duration = 1000L
        animator.start()
    }

    private fun createToneBallAnimator() =
        ValueAnimator.ofObject(
            ArgbEvaluator(),
            ContextCompat.getColor(context, R.color.tuner_tone_ball_start),
            ContextCompat.getColor(context, R.color.tuner_tone_ball_end)
        ).apply {
            addUpdateListener {
                glowPaint.color = it.animatedValue as Int
                invalidate()
            }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    isAnimating = false
                }

                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    isAnimating = true
                }
            })

            duration = 1000L
        }

    private fun animateToneBallIfChanged(targetColor: Int) {
        // Returning early keeps a running fade from restarting, and also keeps a glow already at
        // the end colour from flashing back to the start colour.
        if (isAnimating || glowPaint.color == targetColor) return
        toneBallAnimation.start()
    }

    interface TunerViewListener {
        fun onAnimationEnd()
    }
}
