/*
 * A fragment shows a compact player bar that mirrors the GlobalPlayerController singleton. It
 * registers a listener when its view is created and clears that listener, and resets the MIDI
 * player, when its view is destroyed. Each controller event reaches applyControllerState, which
 * sets the video frame, icon, play button and close button by player type, updates the title and
 * thumbnails, and broadcasts play-state changes. Click handlers in the companion send play, pause,
 * show and close back to the controller. During MIDI playback a delayed analytics event is
 * scheduled, tracked by analyticsJob and analyticsSent.
 */
package com.ixbevik.spark

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.ixbevik.spark.GlobalPlayerController.PlayerEvent
import com.ixbevik.spark.aijam.MidiPlayer
import com.ixbevik.spark.architecture.extension.fadeTo
import com.ixbevik.spark.architecture.extension.setGone
import com.ixbevik.spark.architecture.extension.setVisibleOrInvisible
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.DimensionUtils
import com.ixbevik.spark.utilities.PGLogger
import app.ui.binding.DividerBarBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger

class GlobalPlayerBar : Fragment() {

    private lateinit var globalBarBinding: DividerBarBinding
    private var playerType: GlobalPlayerController.PlayerType? = null
    private var songPageShown = false
    /**
     * The bound function reference is created once per fragment instance and is the listener
     * registered in onViewCreated.
     */
    private val controllerStateListener: (PlayerEvent) -> Unit = ::applyControllerState
    private var analyticsJob: Job? = null
    private var analyticsSent = false
    private var genre = ""
    /**
     * 30000 ms is 30 seconds of playback before the QuickJam event fires, unless a pause cancels
     * the pending job first.
     */
    private val quickJamDelayMillis: Long = 30000

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager attaches the returned root view
        // itself.
        globalBarBinding = DataBindingUtil.inflate(inflater, R.layout.divider_bar, container, false)
        return globalBarBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val globalPlayer = GlobalPlayerController.getInstance()
        // Clearing the listener stops events from reaching this fragment after its binding's views
        // are gone.
        globalPlayer.setEventListener(null)
        globalPlayer.resetMidiPlayer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /*
            This Fragment directly collect state from GlobalPlayerController.
        */
        GlobalPlayerController.getInstance().setEventListener(controllerStateListener)
        globalBarBinding.closeImage.setOnClickListener(::onCloseClicked)
        globalBarBinding.titleView.setOnClickListener(::onTitleClicked)
        globalBarBinding.menuImage.setOnClickListener(::onPlayClicked)
    }

    private fun applyControllerState(state: PlayerEvent) {

        Logger.instance.log("state $state isAdded $isAdded")

        // Events can arrive while the fragment is detached, and the early return keeps
        // requireContext below from throwing IllegalStateException.
        if (!this.isAdded) {
            return
        }

        when (state) {
            is PlayerEvent.UpdateShowGlobalBar -> {
                playerType = state.type
                songPageShown = state.shouldShow

                // Resetting the padding first keeps the negative left padding set by the looper
                // branches from carrying over to other player types.
                globalBarBinding.iconView.setPadding(0, 0, 0, 0)

                when {
                     // The when takes the first match, so a SongPage event with shouldShow false
                     // falls through to the else branch.
                     state.type == GlobalPlayerController.PlayerType.SongPage && state.shouldShow -> {
                         globalBarBinding.containerLayout.setBackgroundColor(
                             ContextCompat.getColor(requireContext(), R.color.global_bar_highlight)
                         )

                         // This produces a brief flash: the highlight colour is shown, then after
                         // 500 ms the background colour is restored on the main thread.
                         lifecycleScope.launch(Dispatchers.IO) {
                             delay(500)
                             withContext(Dispatchers.Main) {
                                 globalBarBinding.containerLayout.setBackgroundColor(
                                     ContextCompat.getColor(requireContext(), R.color.global_bar_background)
                                 )
                             }
                         }

                        globalBarBinding.frameLayout.fadeTo()
                        globalBarBinding.iconView.fadeTo()
                        globalBarBinding.menuImage.setGone()
                        globalBarBinding.closeImage.fadeTo()
                    }

                    state.type == GlobalPlayerController.PlayerType.QuickLooper -> {

                        globalBarBinding.frameLayout.setGone()

                        globalBarBinding.iconView.fadeTo()
                        // dpToPx(-100F) gives a negative left padding of 100 dp, converted to
                        // whole pixels, which shifts the icon's content left; with no context the
                        // padding stays 0.
                        globalBarBinding.iconView.setPadding(
                            context?.let { DimensionUtils.dpToPx(-100F, it) }?.toInt() ?: 0,
                            0,
                            0,
                            0
                        )
                        globalBarBinding.menuImage.setGone()
                        globalBarBinding.closeImage.fadeTo()
                    }

                    state.type == GlobalPlayerController.PlayerType.CreativeLooper -> {

                        globalBarBinding.frameLayout.setGone()

                        globalBarBinding.iconView.fadeTo()
                        globalBarBinding.iconView.setPadding(
                            context?.let { DimensionUtils.dpToPx(-100F, it) }?.toInt() ?: 0,
                            0,
                            0,
                            0
                        )
                        globalBarBinding.menuImage.setGone()
                        globalBarBinding.closeImage.fadeTo()
                    }

                    state.type == GlobalPlayerController.PlayerType.LiveJam -> {
                        globalBarBinding.frameLayout.setGone()
                        globalBarBinding.iconView.setGone()
                        globalBarBinding.menuImage.setGone()
                        globalBarBinding.closeImage.fadeTo()
                    }

                    else -> {
                        globalBarBinding.frameLayout.setGone()
                        globalBarBinding.iconView.setGone()
                        globalBarBinding.menuImage.fadeTo()
                        // Invisible rather than gone, so the close button keeps its layout space
                        // while the detail is shown.
                        globalBarBinding.closeImage.setVisibleOrInvisible(
                            !state.isDetailShown
                        )
                    }
                }

            }

            is PlayerEvent.UpdateIsPlay -> {
                // The selected flag stores the play state, and onPlayClicked reads it to choose
                // pause or play.
                globalBarBinding.menuImage.isSelected = state.isPlaying

                /*
                    Notify receivers that the play state changed.
                 */
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent("ACTION_UPDATE_IS_PLAY"))


                // Only a shown song page swaps the video frame and the icon on play state;
                // otherwise their visibility stays as UpdateShowGlobalBar left it.
                if (playerType == GlobalPlayerController.PlayerType.SongPage && songPageShown) {
                    globalBarBinding.frameLayout.visibility = if (state.isPlaying) View.VISIBLE else View.GONE
                    globalBarBinding.iconView.visibility = if (state.isPlaying) View.GONE else View.VISIBLE
                }

                //AI Quickjam
                val globalPlayer = GlobalPlayerController.getInstance()
                // This checks the controller's own playerType, not the local field. Play with
                // nothing yet sent schedules the event; a pause cancels it, and because
                // analyticsSent stays false, the next play restarts the full 30 second countdown.
                if (globalPlayer.playerType == GlobalPlayerController.PlayerType.MidiPlayer) {
                    if(state.isPlaying && !analyticsSent){
                        sendQuickJamAnalytics()
                    } else if (!state.isPlaying) {
                        analyticsJob?.cancel()
                    }
                }
            }

            is PlayerEvent.UpdateTitle -> {
                globalBarBinding.titleView.text = state.title

                //AI Quickjam
                if (state.isQuickJam) {
                    genre = state.genre
                    // Each new QuickJam title clears the flag, so its own playback can send a
                    // fresh event.
                    analyticsSent = false
                }else if(state.isLiveJam){
                    // For a live jam, this fixed text replaces the title.
                    globalBarBinding.titleView.text = "Jarvis"
                }
            }

            is PlayerEvent.UpdateVideoThumbnail -> {

                /*
                    Add the current player view into container .
                 */
                val videoView = state.videoView
                (videoView?.parent as? ViewGroup)?.let {
                    // A View can have only one parent, so it is detached from its old container
                    // first; without this, addView would throw IllegalStateException.
                    videoView.let(it::removeView)
                }
                videoView?.let(globalBarBinding.frameLayout::addView)

                // Glide shows the music_default placeholder in the icon until the thumbnail URL
                // loads.
                val videoInfo = state.videoInfo
                /*
                    set up the thumbnail.
                 */
                Glide.with(requireContext()).load(videoInfo?.thumbnailURL).placeholder(R.drawable.music_default).into(globalBarBinding.iconView)

                // Invisible rather than gone, so the frame and icon keep their layout space as
                // they swap.
                globalBarBinding.frameLayout.setVisibleOrInvisible(state.isPlaying)
                globalBarBinding.iconView.setVisibleOrInvisible(!state.isPlaying)
            }

            is PlayerEvent.UpdateImageThumbnail -> {
                globalBarBinding.iconView.setImageResource(state.imageResId)
            }
        }
    }

    private fun sendQuickJamAnalytics() {
        // Cancelling any earlier job keeps at most one countdown running.
        analyticsJob?.cancel()
        analyticsJob = lifecycleScope.launch(Dispatchers.IO) {

            // The MIDI name is read before the delay, so the event reports the song that was
            // current when playback started.
            val midiFileName = MidiPlayer
                .getInstance()
                .getProvider()
                .getCurrentSong()
                ?.midiName

            PGLogger.getLogger().logDebug("[sendQuickJamAnalytics]: midiFileName = $midiFileName, genre = $genre")

            delay(quickJamDelayMillis)

            val event = EventCategory.categoryName(EventCategory.QuickJam)

            val parameters = Bundle().apply {
                // The genre is the bundle key and the MIDI file name is its value.
                putString(genre, midiFileName)
            }

            AnalyticsDispatcher.logEvent(
                category = event,
                eventName = "TrackPlay",
                bundle = parameters
            )
            // This is set only after the full delay and the logEvent call complete; a cancelled
            // job never reaches this line.
            analyticsSent = true

        }
    }

    companion object {

        /**
         * The companion handlers are passed as function references in onViewCreated and receive
         * the clicked view.
         */
        private fun onTitleClicked(view: View) {
            GlobalPlayerController.getInstance().showCurrentPlayer()
        }

        private fun onPlayClicked(view: View) {
            // isSelected mirrors the last UpdateIsPlay event, so a selected button means playback
            // is running.
            if (view.isSelected)
                GlobalPlayerController.getInstance().pause()
            else
                GlobalPlayerController.getInstance().play()
        }

        private fun onCloseClicked(view: View) {
            val controller = GlobalPlayerController.getInstance()
            // Close is called after pause.
            controller.pause()
            controller.close()
        }
    }
}
