/*
 * Shows a volume level in a progress bar and hides the view again three seconds after the latest
 * call. Each showVolume call sets the progress and launches a coroutine on the IO dispatcher that
 * waits delayMillis, then switches to Main to start hideAnimation and call setGone. When the view
 * is already visible, resetScope cancels the pending coroutine first, so repeated calls push the
 * hide back instead of stacking several timers.
 */
package com.ixbevik.spark.architecture.view.widget.toast

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.fadeTo
import com.ixbevik.spark.architecture.extension.setGone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GuitarVolumeToastView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // showVolume 方法連續呼叫時，因為會尋植 delay 因此使用 CoroutineScope
    private var scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    private val progressBar: ProgressBar?
    private val delayMillis: Long = 3000
    private val showAnimation = AnimationUtils.loadAnimation(context, R.anim.f)
    private val hideAnimation = AnimationUtils.loadAnimation(context, R.anim.e)

    init {
        inflate(context, R.layout.m6, this)
        progressBar = findViewById(R.id.ee)
    }

    /**
     * A cancelled scope cannot launch new coroutines, so a fresh scope replaces it before the next
     * launch.
     */
    private fun resetScope() {
        scope.cancel()
        scope = CoroutineScope(Dispatchers.IO)
    }

    fun showVolume(volume: Int) {
        if (visibility == View.VISIBLE) {
            resetScope()
        } else {
            fadeTo(false)
            startAnimation(showAnimation)
        }

        progressBar?.progress = volume
        scope.launch {
            delay(delayMillis)
            withContext(Dispatchers.Main) {
                startAnimation(hideAnimation)
                this@GuitarVolumeToastView.setGone(false)
            }
        }

    }
}
