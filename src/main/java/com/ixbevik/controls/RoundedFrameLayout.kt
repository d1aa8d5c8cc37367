/*
 * Clips a FrameLayout, both its own drawing and its children, to a rounded rectangle whose radius
 * comes from the cornerRadius attribute. onSizeChanged rebuilds the shared clipPath to fit the
 * current bounds. Both draw and dispatchDraw go through drawClipped, so the background and the
 * children are cut by the same path.
 */
package com.ixbevik.controls

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

class RoundedFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val clipPath = Path()
    /**
     * Stays 0 when the attribute is unset, which gives a plain rectangular clip.
     */
    private var cornerRadius = 0f

    init {
        context.obtainStyledAttributes(attrs, R.styleable.RoundedFrameLayout).apply {
            cornerRadius = getDimension(R.styleable.RoundedFrameLayout_cornerRadius, 0f)
            recycle()  // 必須呼叫 recycle() 以釋放資源！
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        drawClipped(canvas) { super.dispatchDraw(it) }
    }

    override fun draw(canvas: Canvas) {
        drawClipped(canvas) { super.draw(it) }
    }

    /**
     * The save and restoreToCount pair limits the clip to drawFunction, so it does not carry over
     * into drawing that happens after this call.
     */
    fun drawClipped(canvas: Canvas, drawFunction: (Canvas) -> Unit) {
        val checkpoint = canvas.save()
        canvas.clipPath(clipPath)
        drawFunction.invoke(canvas)
        canvas.restoreToCount(checkpoint)
    }

    override fun onSizeChanged(currentWidth: Int, currentHeight: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(currentWidth, currentHeight, oldWidth, oldHeight)

        // Uses local coordinates covering the whole view; for example, a 200 by 100 px view with
        // radius 16 gets each corner of that box rounded by 16.
        val rect = RectF(0f, 0f, currentWidth.toFloat(), currentHeight.toFloat())

        clipPath.reset()
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
        clipPath.close()
    }
}
