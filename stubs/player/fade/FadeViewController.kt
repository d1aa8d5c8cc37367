/*
 * Stand-in for the YouTube player custom-UI library's fade helper (the library is not served here): it
 * shows and hides the player controls, hiding them a few seconds after playback starts and showing
 * them when it stops, unless it is disabled.
 */
package player.fade

import android.view.View
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

class FadeViewController(private val targetView: View) : AbstractYouTubePlayerListener() {
    private var disabled = false
    private var playing = false
    private val hide = Runnable { if (playing) show(false) }

    fun setDisabled(disabled: Boolean) {
        this.disabled = disabled
    }

    fun toggleVisibility() {
        show(targetView.visibility != View.VISIBLE)
    }

    private fun show(visible: Boolean) {
        if (disabled) return
        targetView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        targetView.removeCallbacks(hide)
        if (visible && playing) targetView.postDelayed(hide, 3000L)
    }

    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
        playing = state == PlayerConstants.PlayerState.PLAYING
        show(true)
    }
}
