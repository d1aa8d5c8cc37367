/*
 * Stand-in for the YouTube player custom-UI library's seek bar (the library is not served here): a
 * SeekBar in seconds that follows the player it listens to (duration and current second) and tells
 * its listener where the user moves it.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.SeekBar
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import player.seekbar.YouTubePlayerSeekBarListener

class YouTubePlayerSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), YouTubePlayerListener by AbstractYouTubePlayerListenerImpl() {

    private val seekBar = SeekBar(context)
    private var listener: YouTubePlayerSeekBarListener? = null
    private var dragging = false

    init {
        addView(seekBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) = Unit

            override fun onStartTrackingTouch(bar: SeekBar) {
                dragging = true
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
                dragging = false
                listener?.seekTo(bar.progress.toFloat())
            }
        })
    }

    fun getSeekBar(): SeekBar = seekBar

    fun setYoutubePlayerSeekBarListener(listener: YouTubePlayerSeekBarListener) {
        this.listener = listener
    }

    /** Shows second without seeking the player. */
    fun setSeekBar(second: Float) {
        seekBar.progress = second.toInt()
    }

    /** Shows second and seeks the player there. */
    fun seekTo(second: Float, allowSeekAhead: Boolean) {
        seekBar.progress = second.toInt()
        listener?.seekTo(second)
    }

    override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
        seekBar.max = duration.toInt()
    }

    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
        if (!dragging) seekBar.progress = second.toInt()
    }

    private class AbstractYouTubePlayerListenerImpl : AbstractYouTubePlayerListener()
}
