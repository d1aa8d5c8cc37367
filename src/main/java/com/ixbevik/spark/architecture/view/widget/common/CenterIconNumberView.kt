/*
 * A FrameLayout that inflates a layout with one TextView, puts an icon from an XML attribute on
 * that text's left side, and shows a number either in full or through setCompactCount. Selecting
 * this view also sets the selected state of the text view.
 */
package com.ixbevik.spark.architecture.view.widget.common

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import app.helpers.setCompactCount
import com.ixbevik.spark.R

/**
 * 置中圖示數字 View：圖示在數字左側。
 */
class CenterIconNumberView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var numberText: TextView? = null

    init {
        inflate(context, R.layout.k5, this)
        numberText = findViewById(R.id.Si)
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.b, 0, 0).run {
                val resId = getResourceId(R.styleable.b_c, 0)
                // Only the left slot gets a drawable, because 0 means no drawable for the other
                // three; an absent attribute also yields 0, which leaves the left slot empty.
                numberText?.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0)
                recycle()
            }
        }
    }

    /**
     * 設定縮寫後的數字文字。
     */
    fun setAbbreviatedNumber(number: Int) {
        numberText?.setCompactCount(number)
    }

    /**
     * 設定原始數字。
     */
    fun setNumber(number: Int) {
        // Unlike setAbbreviatedNumber, this shows every digit, so 12345 becomes "12345".
        numberText?.text = number.toString()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        numberText?.isSelected = selected
    }
}
