/*
 * Builds and drives a custom control overlay for a YouTube player view: it inflates a layout,
 * looks up its buttons, seek bar and spinner, and wires them to the player. On construction it
 * registers the seek bar, a fade controller and an internal listener on the player. State changes
 * then flow back through that listener, which updates the isPlaying flag, the play/pause icon and
 * which controls or the loading spinner are shown. Taps go the other way, to play, pause, seek,
 * toggle fullscreen or open the menu. togglePlayback reads the isPlaying flag, and only player
 * state events write it.
 */
package player.controls

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.views.YouTubePlayerSeekBar
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import player.defaultmenu.DefaultPlayerMenu
import player.fade.FadeViewController
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import player.menu.PlayerMenu
import player.seekbar.YouTubePlayerSeekBarListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import kotlin.math.max

class YouTubePlayerControls(
    private val playerView: YouTubePlayerView,
    private val youTubePlayer: YouTubePlayer
) : PlayerControls {

    /**
     * Inflated with no parent, so the caller must add rootView to a container itself.
     */
    val rootView = View.inflate(playerView.context, R.layout.a, null)!!
    private val playerMenu: PlayerMenu = DefaultPlayerMenu(playerView.context)

    /**
     * Each field is declared non-null, so a layout missing any of these ids makes construction
     * throw.
     */
    private val backgroundView: View = rootView.findViewById(R.id.h)
    private val controlsContainer: View = rootView.findViewById(R.id.a)
    private val infoLayout: LinearLayout = rootView.findViewById(R.id.d)
    private val videoTitleView: TextView = rootView.findViewById(R.id.m)
    private val currentTimeView: TextView = rootView.findViewById(R.id.f)
    private val loadingProgress: ProgressBar = rootView.findViewById(R.id.j)
    private val menuButton: ImageView = rootView.findViewById(R.id.g)
    private val playPauseButton: ImageView = rootView.findViewById(R.id.i)
    private val youtubeButton: ImageView = rootView.findViewById(R.id.n)
    private val fullscreenButton: ImageView = rootView.findViewById(R.id.e)
    private val rewindButton: ImageView = rootView.findViewById(R.id.b)
    private val forwardButton: ImageView = rootView.findViewById(R.id.c)
    private val seekBarView: YouTubePlayerSeekBar = rootView.findViewById(R.id.o)
    private val fadeController = FadeViewController(controlsContainer)
    private val fullscreenClickListener = View.OnClickListener { toggleFullscreen() }
    private val menuClickListener = View.OnClickListener { showMenu() }

    /**
     * Written only by updatePlaybackState: PAUSED and ENDED clear it, PLAYING sets it, and
     * BUFFERING or any other state leaves it as it was.
     */
    private var isPlaying = false
    /**
     * These flags gate which buttons the state listener shows; rewind and forward stay hidden
     * while their flags are false.
     */
    private var rewindEnabled = false
    private var forwardEnabled = false
    private var fullscreenActive = false
    private var isVideoReady = true

    private val playerListener = object : AbstractYouTubePlayerListener() {
        override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
            updatePlaybackState(state)

            // Playing, paused and cued all count as ready: the background is cleared, the spinner
            // is hidden, and the icon is set from whether the state is PLAYING, replacing the icon
            // that updatePlaybackState just chose.
            if (state == PlayerConstants.PlayerState.PLAYING || state == PlayerConstants.PlayerState.PAUSED || state == PlayerConstants.PlayerState.VIDEO_CUED) {
                backgroundView.setBackgroundColor(ContextCompat.getColor(backgroundView.context, android.R.color.transparent))
                loadingProgress.visibility = View.GONE
                if (isVideoReady) {
                    playPauseButton.visibility = View.VISIBLE
                }
                if (rewindEnabled) {
                    rewindButton.visibility = View.VISIBLE
                }
                if (forwardEnabled) {
                    forwardButton.visibility = View.VISIBLE
                }
                updatePlayPauseIcon(state == PlayerConstants.PlayerState.PLAYING)
            } else {
                updatePlayPauseIcon(false)
                // While buffering, the play/pause button goes INVISIBLE and keeps its space, so
                // the layout does not shift, while rewind and forward go GONE.
                if (state == PlayerConstants.PlayerState.BUFFERING) {
                    loadingProgress.visibility = View.VISIBLE
                    backgroundView.setBackgroundColor(ContextCompat.getColor(backgroundView.context, android.R.color.transparent))
                    if (isVideoReady) {
                        playPauseButton.visibility = View.INVISIBLE
                    }
                    rewindButton.visibility = View.GONE
                    forwardButton.visibility = View.GONE
                }

                // UNSTARTED hides the spinner and shows the play/pause button again; ENDED and
                // other states change only the icon.
                if (state == PlayerConstants.PlayerState.UNSTARTED) {
                    loadingProgress.visibility = View.GONE
                    if (isVideoReady) {
                        playPauseButton.visibility = View.VISIBLE
                    }
                }
            }
        }

        // Runs for each new video id and replaces the previous click listener, so the button opens
        // the latest video; the time is read from the seek bar when the button is tapped, not
        // here.
        override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {
            youtubeButton.setOnClickListener { // When user click on "open in YouTube" we want to seek to the correct time
                val openYouTubeAtSecond = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.youtube.com/watch?v=$videoId#t=${seekBarView.getSeekBar().progress}")
                )
                // startActivity throws when no app can handle the intent; the error is logged
                // instead of crashing.
                try {
                    youtubeButton.context.startActivity(openYouTubeAtSecond)
                } catch (e: Exception) {
                    Log.e(
                        this.javaClass.simpleName,
                        e.message ?: "Can't open url to YouTube"
                    )
                }
            }
        }
    }

    /**
     * Returns this so that calls can be chained, e.g.
     * setFullscreenButtonVisible(false).setControlsVisible(true).
     */
    override fun setFullscreenButtonVisible(visible: Boolean): PlayerControls {
        fullscreenButton.visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    override fun setControlsVisible(visible: Boolean): PlayerControls {
        fadeController.setDisabled(!visible)
        // INVISIBLE rather than GONE keeps the container's size in the layout while it is hidden.
        controlsContainer.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        return this
    }

    /**
     * Property initializers and init blocks run in source order, so playerListener and the views
     * above are already set here; if this block moved above them, it would register null.
     */
    init {
        youTubePlayer.addListener(seekBarView)
        youTubePlayer.addListener(fadeController)
        youTubePlayer.addListener(playerListener)

        // Drags on the seek bar are forwarded to the player as seeks.
        seekBarView.setYoutubePlayerSeekBarListener(object : YouTubePlayerSeekBarListener {
            override fun seekTo(pos: Float) {
                youTubePlayer.seekTo(pos)
            }
        })

        // Tapping the background shows or hides the controls through the fade controller.
        backgroundView.setOnClickListener {
            fadeController.toggleVisibility()
        }

        playPauseButton.setOnClickListener { togglePlayback() }
        fullscreenButton.setOnClickListener { fullscreenClickListener.onClick(it) }
        menuButton.setOnClickListener { menuClickListener.onClick(it) }
    }

    /**
     * Before the first PLAYING event isPlaying is false, so the first tap calls play().
     */
    private fun togglePlayback() {
        if (isPlaying) {
            youTubePlayer.pause()
        } else {
            youTubePlayer.play()
        }
    }

    private fun updatePlayPauseIcon(isPlaying: Boolean) {
        // Drawable a is used while playing and b otherwise.
        val imageRes = if (isPlaying) R.drawable.a else R.drawable.b
        playPauseButton.setImageResource(imageRes)
    }

    private fun updatePlaybackState(state: PlayerConstants.PlayerState) {
        when (state) {
            PlayerConstants.PlayerState.PLAYING -> isPlaying = true
            PlayerConstants.PlayerState.PAUSED -> isPlaying = false
            PlayerConstants.PlayerState.ENDED -> isPlaying = false
            else -> {}
        }

        updatePlayPauseIcon(!isPlaying)
    }

    private fun toggleFullscreen() {
        fullscreenActive = !fullscreenActive

        // The player itself switches between full screen and its place in the layout.
        youTubePlayer.toggleFullscreen()
    }

    private fun showMenu() {
        playerMenu.show(menuButton)
    }

    fun resetSeekBar() {
        seekBarView.setSeekBar(0f)
    }

    fun seekBackward(seconds: Float, allowSeekAhead: Boolean) {
        // Clamped at zero: with progress 5 and seconds 10, max(0, -5) gives 0.0 rather than a
        // negative time.
        val newTime = max(0f, seekBarView.getSeekBar().progress - seconds)
        seekBarView.seekTo(newTime, allowSeekAhead)
    }

    fun seekForward(seconds: Float, allowSeekAhead: Boolean) {
        // No upper bound is applied here: progress 100 and seconds 10 pass 110.0 directly to the
        // seek bar.
        val newTime = seekBarView.getSeekBar().progress + seconds
        seekBarView.seekTo(newTime, allowSeekAhead)
    }
}
