/*
 * Draws a column of 20 dots from the bottom up, with the lowest litCount in the lit colour and the
 * rest dim. setPedalValue turns a float into litCount and redraws only when that count changes.
 * onMeasure picks the dot size from the screen height and spreads the dots over the available
 * height, and onDraw relies on those measured fields.
 */
package com.ixbevik.spark.architecture.view.widget.tone

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.ixbevik.spark.R

import kotlin.math.roundToInt

import com.ixbevik.spark.utilities.dpToPx

/**
 * Wah踏板位置顯示
 */
class WahMeterView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

	companion object

    /** 亮起的圓點數量 */
    private var litCount = 0

    /** 圓點規格大小 (由小至中至大) */
    private var sizeClass = 0

    /** 圓點間距大小 */
    private var spacing = 0f

    /** 圓點直徑大小 */
    private var dotDiameter = 0f

    private var centerX = 0f

    private var dotRadius = 0f

    /** 亮燈的圓點顏色 */
    private val litPaint = Paint()

    /** 暗燈的圓點顏色 */
    private val dimPaint = Paint()


    /** 螢幕介面相關資訊 */
    private val displayMetrics = DisplayMetrics()

    init {
        initPaints()
    }

    /**
     * 設置繪圖畫筆、顏色
     */
    private fun initPaints() {
        val context = context ?: return
        litPaint.apply {
            color = ContextCompat.getColor(context, R.color.wah_meter_lit)
            isAntiAlias = true
        }
        dimPaint.apply {
            color = ContextCompat.getColor(context, R.color.wah_meter_dim)
            isAntiAlias = true
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The first dot's centre sits on the bottom edge inside the padding and bottom margin, and
        // each later dot moves up by one diameter plus spacing.
        var startingY = (measuredHeight - paddingBottom - ((layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)).toFloat()
        var litCountDown = litCount

        repeat(20) {
            // Because the count runs down, a litCount of 3 lights the bottom three dots and leaves
            // the other 17 dim.
            val paint = if (litCountDown <= 0) dimPaint else litPaint
            canvas.drawCircle(centerX, startingY, dotRadius, paint)
            startingY -= (dotDiameter + spacing)
            litCountDown--
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val context = context ?: return

        val activity = if (context is Activity) context else null
        // Display metrics are filled only when the context is an Activity. Otherwise heightPixels
        // keeps its last value, 0 at first, which selects the smallest size.
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)

        val heightPixels = displayMetrics.heightPixels
        val dp667ToPx = dpToPx(667f, context)
        val dp900ToPx = dpToPx(900f, context)

        // 依據設備解析度高低去設定點數大小
        sizeClass = when {
            heightPixels < dp667ToPx -> 0
            heightPixels.toFloat() in dp667ToPx..dp900ToPx -> 1
            else -> 2
        }

        dotDiameter = when (sizeClass) {
            0 -> dpToPx(4f, context)
            1 -> dpToPx(6f, context)
            else -> dpToPx(8f, context)
        }

        val height = measuredHeight - paddingBottom - paddingTop
        val margins = layoutParams as? ViewGroup.MarginLayoutParams
        // For example, a 400 px content height with no margins and 8 px dots gives (400 - 152) /
        // 19 ≈ 13.05 px between dots.
        spacing = (height - (margins?.bottomMargin ?: 0) - (margins?.topMargin ?: 0) - dotDiameter * 19) / 19f
        dotRadius = dotDiameter / 2f
        centerX = measuredWidth / 2f
    }

    fun setPedalValue(value: Float) {
        // Values above 0.925 count as full, so 0.93 lights all 20 dots. Lower values round: 0.5
        // lights 10 and 0.92 lights 18 (18.4 rounded).
        val normalized = when {
            value < 0f -> 0f
            value > 0.925f -> 1f
            else -> value
        }

        litCount = (normalized * 20).roundToInt()
        if (litCount != lastLitCount) {
            invalidate()
            lastLitCount = litCount
        }
    }

    /**
     * Starts at -1 so the first setPedalValue call always invalidates.
     */
    private var lastLitCount = -1
}
