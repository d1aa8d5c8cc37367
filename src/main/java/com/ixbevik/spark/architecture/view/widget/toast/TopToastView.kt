/*
 * Shows a centred text message and hides it three seconds after the most recent showText call.
 * showText sets the text, calls fadeTo, then launches a coroutine that waits delayMillis on IO and
 * calls setGone on Main. If the view is still visible, resetScope cancels the earlier wait first,
 * so only the newest message's timer runs.
 */
package com.ixbevik.spark.architecture.view.widget.toast

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.fadeTo
import com.ixbevik.spark.architecture.extension.setGone
import com.ixbevik.spark.utilities.DimensionUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TopToastView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    // showText 方法連續呼叫時，因為會尋植 delay 因此使用 CoroutineScope
    private var scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    private val delayMillis: Long = 3000

    init {
        // 設定物件屬性
        setBackgroundResource(R.drawable.top_toast_bg)
        setTextColor(context.getColor(R.color.r))
        gravity = Gravity.CENTER
        // The size is applied in pixels, so the 14 dp value is converted with DimensionUtils
        // first.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.dpToPx(14.0f, context))
    }

    /**
     * The old scope is cancelled to drop any pending hide, and a new one is needed because a
     * cancelled scope cannot launch again.
     */
    private fun resetScope() {
        scope.cancel()
        scope = CoroutineScope(Dispatchers.IO)
    }

    fun showText(text: String) {
        if (visibility == View.VISIBLE) {
            resetScope()
        }
        this.text = text
        fadeTo()

        // The wait runs on IO, then setGone is called on Main because views must be touched on
        // the UI thread.
        scope.launch {
            delay(delayMillis)
            withContext(Dispatchers.Main) {
                this@TopToastView.setGone()
            }
        }
    }
}
