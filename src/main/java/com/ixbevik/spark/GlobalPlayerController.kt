/*
 * Keeps one app-wide player slot that shows a song page, a MIDI drum player, a quick or creative
 * looper, or a live-jam fragment, one at a time, in the container R.id.kh of MainActivity. Each
 * show method builds a fragment transaction, reuses the current fragment with show() when its mode
 * is already active, and replaces the container otherwise. The active mode lives in playerType,
 * and pause, play, close and updatePlayStatus branch on it. Mode changes are pushed to the
 * (Boolean) listeners and to a single PlayerEvent handler. close() removes the fragment and resets
 * the mode to None.
 */
package com.ixbevik.spark

import app.analytics.AnalyticsEvents
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixbevik.aijam.Genre
import com.ixbevik.aijam.findGenre
import com.ixbevik.spark.aijam.MidiPlayer
import com.ixbevik.spark.aijam.MidiPlayerPage
import com.ixbevik.spark.aijam.MidiProject
import com.ixbevik.spark.aijam.QuickJamStore
import com.ixbevik.spark.architecture.view.fragment.song.LiveJamDetailFragment
import com.ixbevik.spark.ble.LooperProjectObject
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.looper.CreativeLooperPage
import com.ixbevik.spark.looper.LooperBasePage
import com.ixbevik.spark.looper.QuickLooperPage
import com.ixbevik.spark.song.VideoInfo
import com.ixbevik.spark.song.VideoRichInfo
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.AppConfig
import com.ixbevik.spark.utilities.resolveDrummerName
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import timber.log.Timber

class GlobalPlayerController {
    /**
     * These callbacks receive the showDetail flag from notifyListeners; close() calls each one
     * with false.
     */
    private val listeners = mutableListOf<(Boolean) -> Unit>()
    /**
     * Holds a single handler, so a later setEventListener call replaces the previous one.
     */
    private var eventListener: ((PlayerEvent) -> Unit)? = null
    /**
     * Remembered so that showCurrentPlayer can reopen the song page with the last source.
     */
    private var analyticsSource = "Backing Track"

    private var songDetailPage: SongDetailBase? = null
    private var liveJamFragment: LiveJamDetailFragment? = null

    var midiPlayerPage: MidiPlayerPage? = null
        private set

    var looperPage: LooperBasePage? = null
        private set

    var isPlaying: Boolean = false
        private set

    var playerType: PlayerType = PlayerType.None
        private set

    /* -------------------------- LOOPER CONTROL -------------------------- */
    fun setLooperSpeed(i: Float) { looperPage?.setMixerVolume(i) }
    fun setLooperPitch(p: Float) { looperPage?.adjustVolumeByFraction(p) }
    fun startLooperRecording() { looperPage?.discardAll(true) }
    fun stopLooperRecording() { looperPage?.resetLooper() }
    fun resetLooper() { looperPage?.pausePlayback() }
    fun clearLooper() { looperPage?.stopRecording() }

    /* -------------------------- LOOPER -------------------------- */
    fun showQuickLooper(project: LooperProjectObject? = null, fromPlayingView: Boolean = false) {
        liveJamFragment?.clearChordProgression()

        // The current looper is reused only if it is already a QuickLooperPage; any other looper,
        // or none, leads to a new page built from project.
        val looper = looperPage as? QuickLooperPage ?: QuickLooperPage(project, fromPlayingView)
        val transaction = MainActivity.instance.supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(R.anim.d, R.anim.c)

        // When switching from another mode, the replace waits for the previous looper's
        // runWhenReady, or commits at once if there was no looper. looperPage and playerType below
        // are updated straight away, even while that commit is still waiting.
        if (playerType != PlayerType.QuickLooper) {
            looperPage?.let { previous ->
                previous.runWhenReady { transaction.replace(R.id.kh, looper).commit() }
            } ?: transaction.replace(R.id.kh, looper).commit()
        } else {
            transaction.show(looper).commit()
        }

        looperPage = looper
        playerType = PlayerType.QuickLooper
        notifyListeners(showDetail = false, isShowPlayer = true)
        eventListener?.invoke(PlayerEvent.UpdateTitle(MainActivity.instance.getString(R.string.f5), false, "", false))
        eventListener?.invoke(PlayerEvent.UpdateImageThumbnail(R.drawable.icon_quick_looper))
    }

    /**
     * Follows the same steps as showQuickLooper, but for CreativeLooperPage, with its own title
     * string and thumbnail.
     */
    fun showCreativeLooper(project: LooperProjectObject? = null, fromPlayingView: Boolean = false) {
        liveJamFragment?.clearChordProgression()

        val looper = looperPage as? CreativeLooperPage ?: CreativeLooperPage(project, fromPlayingView)
        val transaction = MainActivity.instance.supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(R.anim.d, R.anim.c)

        if (playerType != PlayerType.CreativeLooper) {
            looperPage?.let { previous ->
                previous.runWhenReady { transaction.replace(R.id.kh, looper).commit() }
            } ?: transaction.replace(R.id.kh, looper).commit()
        } else {
            transaction.show(looper).commit()
        }

        looperPage = looper
        playerType = PlayerType.CreativeLooper
        notifyListeners(showDetail = false, isShowPlayer = true)
        eventListener?.invoke(PlayerEvent.UpdateTitle(MainActivity.instance.getString(R.string.e5), false, "", false))
        eventListener?.invoke(PlayerEvent.UpdateImageThumbnail(R.drawable.icon_creative_looper))
    }

    /* -------------------------- SONG CONTROL -------------------------- */
    fun fastForwardSong(isOutsideApp: Boolean) {
        // This method and the three song-control methods below forward to the song page only while
        // SongPage is the active mode. In any other mode they log a warning and do nothing.
        if (playerType == PlayerType.SongPage) {
            songDetailPage?.notifyVelvaNixAction(isOutsideApp)
        } else {
            Timber.w("[youtubeFastForward]: Can't fast forward songs for the player type: $playerType")
        }
    }

    fun cycleSongSpeed() {
        if (playerType == PlayerType.SongPage) {
            songDetailPage?.hideControls()
        } else {
            Timber.w("[rewind]: Can't change speed rate for the player type: $playerType")
        }
    }

    fun rewindSong(isOutsideApp: Boolean) {
        if (playerType == PlayerType.SongPage) {
            songDetailPage?.notifyVelvaNixStop(isOutsideApp)
        } else {
            Timber.w("[youtubeReward]: Can't rewind songs for the player type: $playerType")
        }
    }

    fun startSongFromBeginning() {
        if (playerType == PlayerType.SongPage) {
            songDetailPage?.releasePlaybackController()
        } else {
            Timber.w("[startFromBeginning]: Can't start from beginning for the player type: $playerType")
        }
    }

    /**
     * Registers a page and switches the mode without running a fragment transaction, so a later
     * showCurrentPlayer reuses this page.
     */
    fun setSongDetail(detail: SongDetailBase) {
        songDetailPage = detail
        playerType = PlayerType.SongPage
    }

    /**
     * Listeners are notified before the transaction, and playerType is still the old mode at that
     * point. The page swap itself runs on the UI thread.
     */
    fun showSongDetail(videoRichInfo: VideoRichInfo?, fromSource: String, fromPlayingView: Boolean = false) {
        liveJamFragment?.clearChordProgression()
        notifyListeners(showDetail = false, isShowPlayer = true)
        analyticsSource = fromSource
        Timber.tag("showSongDetail").d("video ${videoRichInfo?.videoInfo?.title}")

        val activity = MainActivity.instance
        val transaction = activity.supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.d, R.anim.c)

        // If songDetailPage is null and videoRichInfo is null, page stays null. songDetailPage is
        // then set to null and the mode still becomes SongPage, with no transaction committed.
        activity.runOnUiThread {
            val currentInfo = songDetailPage?.videoInfo
            Timber.tag("showSongDetail").d("songDetailPage ${songDetailPage?.videoInfo?.title}")
            var page: SongDetailBase? = null

            if (videoRichInfo != null) {
                // The current page is reused only when it holds the same video and the song page
                // is the active player type. Otherwise the track is paused and a new page replaces the
                // container. pause() still acts on the old playerType, because playerType is
                // switched only at the end of this block.
                if (videoRichInfo.videoInfo.vid == currentInfo?.vid && playerType == PlayerType.SongPage) {
                    page = songDetailPage
                    page?.attachVideoView()
                    page?.let { transaction.show(it).commit() }
                } else {
                    pause()
                    page = SongDetailBase.newInstance(videoRichInfo, fromSource, fromPlayingView)
                    // The fragment is tagged "[SongDetail]" in the container. The title event is
                    // sent only for a new page, because a reused page already shows its title.
                    transaction.replace(R.id.kh, page!!, "[SongDetail]").commit()
                    eventListener?.invoke(PlayerEvent.UpdateTitle(videoRichInfo.videoInfo.title, false, "", false))
                }
            } else {
                songDetailPage?.let {
                    page = it
                    it.attachVideoView()
                    transaction.show(it).commit()
                }
            }

            songDetailPage = page
            playerType = PlayerType.SongPage
        }
    }

    /* -------------------------- LIVE JAM -------------------------- */
    fun showLiveJam(manager: FragmentManager, shouldClearChordProgression: Boolean = true) {
        if (shouldClearChordProgression) {
            liveJamFragment?.clearChordProgression()
        }

        // The fragment is created once and kept until close() in LiveJam mode clears it. The given
        // manager, not MainActivity's, runs the transaction.
        val jam = liveJamFragment ?: LiveJamDetailFragment.new().also { liveJamFragment = it }
        val transaction = manager.beginTransaction().setCustomAnimations(R.anim.d, R.anim.c)

        if (playerType == PlayerType.LiveJam) {
            transaction.show(jam).commit()
        } else {
            transaction.replace(R.id.kh, jam).commit()
        }

        playerType = PlayerType.LiveJam
        notifyListeners(false, true)
        // The live jam sends an empty title and flags itself through isLiveJam.
        eventListener?.invoke(PlayerEvent.UpdateTitle("", false, "", true))
    }

    fun hideLiveJamFragment() {
        val jam = liveJamFragment
        // Hides the fragment only when it is attached and visible, so repeated calls commit
        // nothing and send no extra notifications.
        if (jam?.isAdded == true && !jam.isHidden) {
            val transaction = jam.parentFragmentManager.beginTransaction().setCustomAnimations(R.anim.d, R.anim.c)
            transaction.hide(jam).commit()
            notifyListeners(true, false)
        }
    }

    /* -------------------------- MIDI / DRUM MACHINE -------------------------- */
    fun prepareAndShowMidiPlayer(reload: Boolean = false, genre: String? = null, smartJam: Boolean = false, looping: Boolean = false) {
        // genre also picks the title text shown on the page, and with smartJam the drummer name
        // resolved from genre is used instead of the raw string.
        Timber.tag("[MIDI]").d("prepareAndShowMidiPlayer reload: $reload genre: $genre smart: $smartJam")

        // The provider is set synchronously before the coroutine starts, so prepareMidi reads the
        // BPM of the chosen provider when it creates a page.
        val provider = if (smartJam) MidiProject.getInstance() else QuickJamStore.getInstance()
        MidiPlayer.getInstance().setProvider(provider)
        if (smartJam) MidiPlayer.getInstance().prepareSmartJam()

        MainScope().launch {
            // prepareMidi must run first: it creates midiPlayerPage if needed, and showMidiPlayer
            // dereferences it with !!.
            prepareMidi(smartJam, reload, looping)
            showMidiPlayer()

            genre?.let {
                val resolved = it.resolveDrummerName()
                // For example, a smart jam with genre "Rock" shows the value that
                // resolveDrummerName returns, while a quick jam shows "Rock". setGenre gets the
                // raw genre in both cases.
                val selection = if (smartJam) resolved else it

                if (smartJam) {
                    val bpm = MidiProject.getInstance().bpm
                    AnalyticsDispatcher.logAnalyticEvent(
                        AnalyticsEvents.smartJamStart(bpm, resolved, looping, "guided")
                    )
                }

                midiPlayerPage?.setDisplayName(selection)
                midiPlayerPage?.setGenre(it)
                // The first argument marks the title as a quick jam whenever this is not a smart
                // jam.
                updateNowPlayingTitle(!smartJam, it, selection)
            }
        }
    }

    /**
     * Switches the provider in the same way as prepareAndShowMidiPlayer but leaves the UI
     * untouched.
     */
    fun applySmartJamMode(smartJam: Boolean) {
        MidiPlayer.getInstance().setProvider(if (smartJam) MidiProject.getInstance() else QuickJamStore.getInstance())
        if (smartJam) MidiPlayer.getInstance().prepareSmartJam()
    }

    private fun prepareMidi(isSmartJam: Boolean, needShowUI: Boolean, looping: Boolean) {
        Timber.tag("[MIDI]").d("prepareMidi forSmart: $isSmartJam needReload: $needShowUI")

        // An existing page keeps its state and gets the caller's reload flag. A newly created page
        // always reloads and takes its BPM from the current provider.
        midiPlayerPage?.also {
            it.setNeedReload(needShowUI)
        } ?: MidiPlayerPage.create().apply {
            setBpm(MidiPlayer.getInstance().getProvider().bpm)
            setNeedReload(true)
            midiPlayerPage = this
        }

        midiPlayerPage?.setSmartJam(isSmartJam)
        midiPlayerPage?.setLooping(looping)
    }

    fun resetMidiPlayer() {
        MidiPlayer.getInstance().stopAll()
    }

    fun createSmartJam() {
        // Pausing first keeps isPlaying and the global bar in step before smart-jam creation
        // starts.
        if (isPlaying) pause()
        MainActivity.instance.logSmartJamState()
        AnalyticsDispatcher.logEvent(EventCategory.categoryName(EventCategory.SmartJam), "Create", null)
    }

    fun startQuickJam(genre: String, context: Context) {
        if (isPlaying) pause()

        AnalyticsDispatcher.logEvent(
            EventCategory.categoryName(EventCategory.SmartJam),
            "QuickJam",
            Bundle().apply { putString("Genre", genre) }
        )
        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.quickJamStart(genre))

        val provider = QuickJamStore.get(context)
        // When findGenre returns null, the provider falls back to Genre.Pop. The original string
        // is still passed on for display and analytics.
        val matchedGenre = genre.findGenre() ?: Genre.Pop
        provider.setGenre(matchedGenre)

        prepareAndShowMidiPlayer(true, genre, smartJam = false)
    }

    /**
     * On staging builds the title is the current song's MIDI name, or "Unknown MIDI" if none.
     * Otherwise a title is built only when drummerName is given; with a null drummerName no
     * UpdateTitle event is sent.
     */
    fun updateNowPlayingTitle(isQuickJam: Boolean, genre: String, drummerName: String? = null) {
        val title = if (AppConfig.isStaging()) {
            MidiPlayer.getInstance().getProvider().getCurrentSong()?.midiName ?: "Unknown MIDI"
        } else {
            drummerName?.let {
                MidiPlayer.getInstance().getProvider().getCurrentSong()?.type?.title() + "-" + it
            }
        }

        title?.let {
            eventListener?.invoke(PlayerEvent.UpdateTitle(it, isQuickJam, genre, false))
        }
    }

    /* -------------------------- GENERAL PLAYER CONTROL -------------------------- */
    fun showCurrentPlayer() {
        Timber.tag("[MIDI]").d("showPlayerPage type:$playerType")
        when (playerType) {
            PlayerType.SongPage -> showSongDetail(null, analyticsSource, false)
            PlayerType.MidiPlayer -> showMidiPlayer()
            PlayerType.QuickLooper -> showQuickLooper(null, false)
            PlayerType.CreativeLooper -> showCreativeLooper(null, false)
            // false keeps the chord progression that a fresh showLiveJam would otherwise clear.
            PlayerType.LiveJam -> showLiveJam(MainActivity.instance.supportFragmentManager, false)
            else -> {}
        }
    }

    fun toggleQuickLooper() {
        // Acts as an on/off switch: in QuickLooper mode this closes the player, and in any other
        // mode it opens the quick looper.
        if (playerType == PlayerType.QuickLooper) close() else showQuickLooper(null, false)
    }

    fun pause() {
        Timber.d("pause")
        when (playerType) {
            PlayerType.SongPage -> songDetailPage?.pausePlayback()
            // MIDI needs both the page and the shared engine stopped; the engine's drum and bass
            // are halted separately from the page.
            PlayerType.MidiPlayer -> {
                midiPlayerPage?.pause()
                MidiPlayer.getInstance().stopDrumAndBass()
            }
            else -> {}
        }
        // Called in every mode, so the PlayerEvent handler always gets an UpdateIsPlay event, even
        // for looper or live-jam modes where no playback is paused.
        updatePlayStatus(false)
    }

    fun play() {
        Timber.d("play")
        when (playerType) {
            PlayerType.SongPage -> songDetailPage?.startPlayback()
            // Mirrors pause(): page first, then the engine's drum and bass.
            PlayerType.MidiPlayer -> {
                midiPlayerPage?.play()
                MidiPlayer.getInstance().startDrumAndBass()
            }
            else -> {}
        }
        updatePlayStatus(true)
    }

    /**
     * Requires midiPlayerPage to be set, which prepareMidi or an earlier prepare call guarantees.
     * In MIDI mode the existing fragment is shown instead of replacing the container.
     */
    private fun showMidiPlayer() {
        liveJamFragment?.clearChordProgression()
        Timber.tag("[MIDI]").d("showMidiPlayer")
        val transaction = MainActivity.instance.supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(R.anim.d, R.anim.c)

        if (playerType == PlayerType.MidiPlayer) {
            transaction.show(midiPlayerPage!!).commit()
        } else {
            transaction.replace(R.id.kh, midiPlayerPage!!).commit()
        }

        playerType = PlayerType.MidiPlayer
        notifyListeners(true, isShowPlayer = true)
    }

    fun stopMidiPage() {
        if (playerType == PlayerType.MidiPlayer) {
            midiPlayerPage?.stop()
        }
    }

    /**
     * The transaction is built on the calling thread, but the attached/visible check and the
     * commit run in a MainScope coroutine on the main dispatcher.
     */
    fun hideLooper() {
        val fm = MainActivity.instance.supportFragmentManager
        val transaction = fm.beginTransaction().setCustomAnimations(R.anim.d, R.anim.c)

        MainScope().launch {
            looperPage?.let {
                if (it.isAdded && !it.isHidden) {
                    notifyListeners(true, false)
                    transaction.hide(it).commit()
                }
            }
        }
    }

    fun hideMidiPlayer() {
        val fm = MainActivity.instance.supportFragmentManager
        val transaction = fm.beginTransaction().setCustomAnimations(R.anim.d, R.anim.c)

        MainScope().launch {
            midiPlayerPage?.let {
                if (it.isAdded && !it.isHidden) {
                    notifyListeners(true, false)
                    transaction.hide(it).commit()
                }
            }
        }
    }

    fun hideSongDetailOnUiThread() {
        // Posts to the UI thread and hides the page only if it is attached and visible. When the
        // page is not attached, nothing is done.
        MainActivity.instance.runOnUiThread {
            val page = songDetailPage
            if (page?.isAdded == true) {
                val transaction = page.parentFragmentManager.beginTransaction()
                if (!page.isHidden) {
                    transaction.setCustomAnimations(R.anim.d, R.anim.c)
                    transaction.hide(page).commit()
                    notifyListeners(true, false)
                }
            }
        }
    }

    /**
     * Listeners get false before any removal, so the UI can react before the fragment goes away.
     */
    fun close() {
        listeners.forEach { it(false) }

        if (playerType == PlayerType.MidiPlayer) {
            midiPlayerPage?.stop()
        }

        val activity = MainActivity.instance
        val transaction = activity.supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(R.anim.d, R.anim.c)

        when (playerType) {
            PlayerType.SongPage -> {
                songDetailPage?.let { transaction.remove(it).commit() }
                songDetailPage = null
            }
            PlayerType.MidiPlayer -> {
                // Unlike the other modes, the MIDI page reference is kept after removal, so the
                // next prepareMidi reuses it rather than creating a new page.
                midiPlayerPage?.let { transaction.remove(it).commit() }
            }
            PlayerType.QuickLooper, PlayerType.CreativeLooper -> {
                looperPage?.let {
                    // Removal waits for the looper's runWhenReady, the same way a mode switch
                    // does. The close analytics event is logged only when a looper existed.
                    it.runWhenReady { transaction.remove(it).commit() }
                    AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.globalPlayerClose())
                }
                looperPage = null
            }
            PlayerType.LiveJam -> {
                liveJamFragment?.let {
                    transaction.remove(it).commit()
                }
                liveJamFragment = null
            }
            else -> {}
        }

        // Other components learn of the close through a local broadcast with the action
        // "ACTION_PLAYER_CLOSED", sent after the mode is reset.
        playerType = PlayerType.None
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("ACTION_PLAYER_CLOSED"))
    }

    fun setEventListener(handler: ((PlayerEvent) -> Unit)?) {
        eventListener = handler
    }

    fun addListener(listener: (Boolean) -> Unit) {
        listeners.add(listener)
    }

    fun removeListener(listener: (Boolean) -> Unit) {
        listeners.remove(listener)
    }

    /**
     * Only SongPage stores the argument. MIDI mode ignores it and reads the engine's real state.
     * Other modes keep the previous value, and the event still reports it.
     */
    fun updatePlayStatus(isPlaying: Boolean) {
        Timber.d("updatePlayStatus isPlaying: $isPlaying")
        when (playerType) {
            PlayerType.SongPage -> this.isPlaying = isPlaying
            PlayerType.MidiPlayer -> this.isPlaying = MidiPlayer.getInstance().isPlaying()
            else -> {}
        }
        eventListener?.invoke(PlayerEvent.UpdateIsPlay(this.isPlaying))
    }

    /**
     * The global-bar event carries playerType as it is at call time, so callers that switch modes
     * afterwards report the old mode.
     */
    private fun notifyListeners(showDetail: Boolean, isShowPlayer: Boolean) {
        listeners.forEach { it(showDetail) }
        eventListener?.invoke(PlayerEvent.UpdateShowGlobalBar(showDetail, playerType, isShowPlayer))

        // In song mode the thumbnail event carries the page's video info and a content view from
        // createContentView(false). Both are null if no page is set.
        if (playerType == PlayerType.SongPage) {
            eventListener?.invoke(
                PlayerEvent.UpdateVideoThumbnail(
                    isPlaying,
                    songDetailPage?.videoInfo,
                    songDetailPage?.createContentView(false)
                )
            )
        }
    }

    companion object {
        /**
         * Created eagerly when the companion is first accessed, and shared by every getInstance()
         * call.
         */
        private val instance = GlobalPlayerController()

        fun getInstance(): GlobalPlayerController = instance
    }

    enum class PlayerType {
        SongPage, MidiPlayer, QuickLooper, CreativeLooper, LiveJam, None
    }

    sealed class PlayerEvent {
        /**
         * notifyListeners fills shouldShow from its showDetail argument and isDetailShown from
         * isShowPlayer.
         */
        data class UpdateShowGlobalBar(val shouldShow: Boolean, val type: PlayerType, val isDetailShown: Boolean) : PlayerEvent()
        data class UpdateVideoThumbnail(val isPlaying: Boolean, val videoInfo: VideoInfo?, val videoView: View?) : PlayerEvent()
        data class UpdateImageThumbnail(val imageResId: Int) : PlayerEvent()
        data class UpdateTitle(val title: String, val isQuickJam: Boolean, val genre: String, val isLiveJam: Boolean) : PlayerEvent()
        data class UpdateIsPlay(val isPlaying: Boolean) : PlayerEvent()
    }
}
