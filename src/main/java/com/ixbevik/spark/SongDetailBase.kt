/*
 * Base screen for one song's video: it reads the video, analytics source and auto-tone flag from
 * the fragment arguments, builds a tab pager and wires either the phone or the tablet layout to
 * shared playback handlers. onCreate must run before either bind method, because both read
 * pagerAdapter and velvaNixViewModel, which onCreate sets. onViewCreated then loads the video and
 * subscribes to the song, foot-switch and auto-tone view models, routing each update to whichever
 * layout binding is set. Player state callbacks start and stop three timers whose elapsed times
 * feed analytics events, and subclasses supply the content view and the player container.
 */
package com.ixbevik.spark

import app.analytics.AnalyticsEvents
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import androidx.lifecycle.lifecycleScope
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import app.looper2.VelvaNixViewModel
import app.velvanix.VelvaNixFragment
import app.ui.binding.SongDetailBinding2
import app.ui.binding.SongDetailBindingBase
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchConnection
import com.ixbevik.spark.architecture.model.repository.RecentlyPlayedSongRepository
import com.ixbevik.spark.architecture.model.repository.menu.SavedSongRepository
import com.ixbevik.spark.architecture.viewmodel.song.VelvaNixViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.tone.FootSwitchConnectionViewModel
import com.ixbevik.spark.architecture.viewmodel.tone.FootSwitchConnectionViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.tone.FootSwitchProfileViewModel
import com.ixbevik.spark.architecture.viewmodel.tone.FootSwitchProfileViewModelImpl
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.player.SparkPlayer
import com.ixbevik.spark.song.VideoInfo
import com.ixbevik.spark.song.VideoRichInfo
import com.ixbevik.spark.songdetail.ChordProgressionFragment
import com.ixbevik.spark.songdetail.SongDetailVideoFragment
import com.ixbevik.spark.songdetail.SongDetailViewModel
import com.ixbevik.spark.songdetail.SongDetailViewModelImpl
import com.ixbevik.spark.songdetail.SongPresetsFragment
import com.ixbevik.spark.songdetail.VideoControllerView
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.ElapsedTimer
import com.ixbevik.spark.utilities.FragmentActivityProvider
import com.ixbevik.spark.utilities.PGLogger
import com.ixbevik.spark.utilities.FragmentTabAdapter
import com.ixbevik.spark.utilities.selectFirstPage
import dagger.android.support.AndroidSupportInjection
import app.di.ViewModelFactory
import host.SongDetailHost
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import player.controls.YouTubePlayerControls
import app.repository.FootSwitchRepository
import app.rating.SongCondition

/**
 * Subclasses implement createContentView and attachPlayerContainer; mVideoPlayer is never assigned
 * here, and every use except playVideo and the ENDED branch checks isInitialized first.
 */
abstract class SongDetailBase :
    TabletBaseFragment<SongDetailBindingBase, SongDetailBinding2>(), SongDetailHost {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var recentlyPlayedRepository: RecentlyPlayedSongRepository

    @Inject
    lateinit var savedSongRepository: SavedSongRepository

    @Inject
    lateinit var cloud: PGEvreTia

    @Inject
    lateinit var deviceFinder: JamUpDeviceFinder

    @Inject
    lateinit var footSwitchRepository: FootSwitchRepository

    /**
     * Scoped to this fragment, so each detail screen gets its own instance; being lazy, it is
     * created on first use, after injection has set viewModelFactory.
     */
    private val songDetailViewModel: SongDetailViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get<SongDetailViewModelImpl>()
    }

    /**
     * Scoped to the activity, so the same instance is shared with other fragments of that activity
     * and outlives this fragment.
     */
    private val footSwitchConnectionViewModel: FootSwitchConnectionViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get<FootSwitchConnectionViewModelImpl>()
    }

    private val footSwitchProfileViewModel: FootSwitchProfileViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get<FootSwitchProfileViewModelImpl>()
    }

    /**
     * Created on first access through requireContext, so it must not be touched before the
     * fragment is attached; automatic initialization is off.
     */
    protected val velvaNixControl: YouTubePlayerView by lazy {
        YouTubePlayerView(requireContext()).apply {
            this.enableAutomaticInitialization = false
        }
    }
    /**
     * Activity-scoped and assigned in onCreate; the bind methods, the observers and onDestroyView
     * all read it.
     */
    protected lateinit var velvaNixViewModel: VelvaNixViewModel

    protected lateinit var mVideoPlayer: SparkPlayer

    private lateinit var pagerAdapter: FragmentTabAdapter
    private var likeButton: ImageButton? = null
    private lateinit var mVideoRich: VideoRichInfo
    /**
     * Reads mVideoRich on first access, so touching it before onCreate has assigned mVideoRich
     * throws.
     */
    val videoInfo: VideoInfo by lazy { mVideoRich.videoInfo }
    private val phoneLayout = R.layout.w2
    private val tabletLayout = R.layout.x2
    /**
     * Stays null until the first speed change; previousRate keeps the value replaced by the latest
     * change so analytics can report the speed that was in use.
     */
    private var playbackRate: Float? = null
    private var previousRate: Float? = null
    /**
     * Used as the seek step, in seconds per the player controls, by notifyVelvaNixAction and
     * notifyVelvaNixStop.
     */
    private val defaultRate = 10f
    /**
     * playTimer measures play time for trackPlaybackStop, rateTimer the time spent at the current
     * speed, and backingTrackTimer the span reported by trackBackingTrackFinish.
     */
    private val playTimer = ElapsedTimer()
    private val rateTimer = ElapsedTimer()
    private val backingTrackTimer = ElapsedTimer()
    private var analyticsSource: String = "Backing Track"

    protected var playbackController: YouTubePlayerControls? = null
    private lateinit var videoControllerView: VideoControllerView

    private lateinit var viewPager: ViewPager

    /**
     * Taken from the arguments in onCreate; it decides whether the auto-tone tab exists, whether
     * the like button shows and whether usage time is tracked.
     */
    private var velvaNixEnabled: Boolean = false
    private var velvaNixStartTime = 0L

    private val virtualKeyListener: FragmentActivity by FragmentActivityProvider(this)
    protected lateinit var backButton: ImageButton
    /**
     * Index 2 is the third tab, which exists only when onCreate adds the auto-tone fragment;
     * without it getTabAt returns null and the chained ?. calls do nothing.
     */
    private val tabIndex = 2

    /**
     * Only the binding for the inflated layout is set; the observers choose between them with
     * R.bool.a.
     */
    private var phoneBinding2: SongDetailBinding2? = null
    private var tabletBinding2: SongDetailBindingBase? = null

    override fun getPhoneLayoutId(): Int = phoneLayout

    override fun getTabletLayoutId(): Int = tabletLayout

    override fun bindPhoneLayout(phoneBinding: SongDetailBinding2) {
        phoneBinding2 = phoneBinding
        backButton = phoneBinding.backButton.apply {
            setOnClickListener {
                virtualKeyListener.onBackPressed()
            }
        }
        // Selecting the settings button shows the controls and tells the view model playback is
        // not active; deselecting reverses both.
        phoneBinding.settingsButton.setOnClickListener { view ->
            view.isSelected = !view.isSelected
            phoneBinding.videoController.setControlsVisible(view.isSelected)
            songDetailViewModel.setPlaying(!view.isSelected)
        }
        phoneBinding.toggleButton.setOnClickListener { view ->
            val isLike = view.isSelected
            updateLikeState(isLike, phoneBinding.toggleButton)
        }
        // The like button is hidden on auto-tone screens.
        phoneBinding.toggleButton.visibility = if (!velvaNixEnabled) View.VISIBLE else View.GONE
        phoneBinding.footSwitchButton.bind(footSwitchConnectionViewModel, this)
        viewPager = phoneBinding.viewPager.apply {
            adapter = pagerAdapter
        }
        phoneBinding.tabLayout.setupWithViewPager(phoneBinding.viewPager)
        phoneBinding.videoController.apply {
            attachPlayerContainer(this)
            setupPlayerControls(this)
            likeButton = phoneBinding.toggleButton
        }

        // Replaces the third tab's view with a custom layout whose R.id.ze child is enabled from
        // detectedKey, or enabled when no key has been posted yet.
        phoneBinding.tabLayout.getTabAt(tabIndex)?.apply {
            this.setCustomView(R.layout.u5)
            this.customView?.findViewById<View>(R.id.ze)?.apply {
                isEnabled = velvaNixViewModel.detectedKey.value ?: true
            }
        }

    }

    override fun bindTabletLayout(tabletBinding: SongDetailBindingBase) {
        tabletBinding2 = tabletBinding
        backButton = tabletBinding.leftButton.apply {
            setOnClickListener {
                virtualKeyListener.onBackPressed()
            }
        }
        tabletBinding.leftButton.setOnClickListener { virtualKeyListener.onBackPressed() }
        viewPager = tabletBinding.viewPager.apply {
            adapter = pagerAdapter
        }
        tabletBinding.tabLayout.setupWithViewPager(tabletBinding.viewPager)
        tabletBinding.videoController.apply {
            // The tablet layout always shows the controls, while the phone layout toggles them
            // through the settings button.
            setControlsVisible(true)
            attachPlayerContainer(this)
            setupPlayerControls(this)
        }
        tabletBinding.rightButton.setOnClickListener { view ->
            val isLike = view.isSelected
            updateLikeState(isLike, tabletBinding.rightButton)
        }
        tabletBinding.rightButton.visibility = if (!velvaNixEnabled) View.VISIBLE else View.GONE
        tabletBinding.profileButton.bind(footSwitchConnectionViewModel, this)
        likeButton = tabletBinding.rightButton

        // Same custom auto-tone tab setup as the phone layout.
        tabletBinding.tabLayout.getTabAt(tabIndex)?.apply {
            this.setCustomView(R.layout.u5)
            this.customView?.findViewById<View>(R.id.ze)?.apply {
                isEnabled = velvaNixViewModel.detectedKey.value ?: true
            }
        }

    }

    private fun initVelvaNixViewModel() {
        velvaNixViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get<VelvaNixViewModelImpl>()
    }

    /**
     * Pushes the video to the song view model and applies a tone to the auto-tone view model keyed
     * by video id, with the duration converted to Float.
     */
    private fun loadVideo(video: VideoInfo) {
        songDetailViewModel.setVideoInfo(video)
        velvaNixViewModel.applyTone(video.vid, video.duration.toFloat())
    }

    /**
     * isLike is the state before the tap. When signed out it opens sign-in and leaves the button
     * unselected. Otherwise, with isLike false, the song is saved and a SavedSongs event is logged
     * with the analytics source; with isLike true, it is unsaved and nothing is logged.
     */
    private fun updateLikeState(isLike: Boolean, imageButton: ImageButton) {
        val like = !isLike
        if (!cloud.isLoggedIn) {
            cloud.showSignIn(this, source = "Like Song")
            imageButton.isSelected = false
        } else {
            imageButton.isSelected = like
            songDetailViewModel.saveSong(videoInfo, like)
            if (!isLike) {
                val event = EventCategory.nameOf(EventCategory.SavedSongs)
                val bundle = Bundle().apply {
                    putString("From", analyticsSource)
                }
                AnalyticsDispatcher.logEvent(event, "", bundle)
            }
        }
    }

    private fun playVideo() {
        mVideoPlayer.play()
    }

    /**
     * Ignores repeated rates. For example, going from 1.0 to 0.5 while playing stores previousRate
     * 1.0, restarts rateTimer and, for a user change, logs "1.0" with the seconds spent at that
     * speed. While not playing, only the player rate changes.
     */
    private fun onPlaybackRateChanged(newRate: Float, fromUser: Boolean) {
        if (!::mVideoPlayer.isInitialized) return
        if (playbackRate == newRate) {
            return
        }
        previousRate = playbackRate
        playbackRate = newRate
        mVideoPlayer.setPlaybackRate(newRate)
        if (GlobalPlayerController.getInstance().isPlaying) {
            rateTimer.stop()
            val seconds = rateTimer.getElapsedSeconds()
            rateTimer.start()
            if (fromUser) {
                val rateString = previousRate?.formatRate() ?: "Unknown Rate"
                val dataBundle = Bundle().apply {
                    putString("Speed", rateString)
                    putFloat("Secs", seconds)
                }
                AnalyticsDispatcher.logEvent("BackingTrack", "Function", dataBundle)
            }
        }
    }

    /**
     * Both notify methods forward to the playback controls with the fixed step; they do nothing
     * while playbackController is null.
     */
    fun notifyVelvaNixAction(isLastAction: Boolean) {
        playbackController?.seekForward(defaultRate, isLastAction)
    }

    fun notifyVelvaNixStop(isLastAction: Boolean) {
        playbackController?.seekBackward(defaultRate, isLastAction)
    }

    /**
     * The same value goes to the song view model as a playback rate and to the auto-tone view
     * model as a sensitivity.
     */
    protected fun seekPlayback(second: Float) {
        songDetailViewModel.setPlaybackRate(second)
        velvaNixViewModel.setSensitivity(second)
    }

    /**
     * Buckets time since velvaNixStartTime; 45000 ms gives "30~60", and exactly 60000 ms also
     * gives "30~60" because the first matching branch wins. Resetting the start time makes each
     * report cover only the time since the previous one.
     */
    private fun trackVelvaNixUsage() {
        if (velvaNixEnabled) {
            val elapsedTime = System.currentTimeMillis() - velvaNixStartTime
            val time = when {
                elapsedTime < 30000L -> "<30"
                elapsedTime in 30000L..60000L -> "30~60"
                elapsedTime in 60000L..180000L -> "60~180"
                else -> ">180"
            }
            val category = EventCategory.nameOf(EventCategory.VelvaNix)
            val bundle = Bundle().apply {
                putString("Time", time)
                putString("Title", videoInfo.title)
            }
            AnalyticsDispatcher.logEvent(category, "Time", bundle)
            velvaNixStartTime = System.currentTimeMillis()
        }
    }

    /**
     * Stops backingTrackTimer and logs a FinishPlay event with a bucketed duration, so 30 s gives
     * "30~60" and 180 s gives ">180", plus the video's source under "Genre".
     */
    private fun trackBackingTrackFinish() {
        backingTrackTimer.stop()
        val seconds = backingTrackTimer.getElapsedSeconds()
        val category = EventCategory.nameOf(EventCategory.BackingTrack)
        val bundle = Bundle()
        val time = when {
            seconds < 30f -> "< 30"
            30f <= seconds && seconds < 60f -> "30~60"
            60f <= seconds && seconds < 180f -> "60~180"
            else -> ">180"
        }
        val source = mVideoRich.source
        bundle.putString("Genre", source)
        bundle.putString("Time", time)
        AnalyticsDispatcher.logEvent(category, "FinishPlay", bundle)
    }

    /**
     * Reports the time spent at the current speed, with seconds sent as a String, unlike the Float
     * used in onPlaybackRateChanged.
     */
    private fun trackBackingTrackFunction() {
        rateTimer.stop()
        val seconds = rateTimer.getElapsedSeconds()
        val bundle = Bundle().apply {
            putString("Speed", playbackRate?.formatRate() ?: "Unknown Rate")
            putString("Secs", seconds.toString())
        }
        AnalyticsDispatcher.logEvent("BackingTrack", "Function", bundle)
    }

    /**
     * Keeps the controller for later state updates and routes its four callbacks to this fragment.
     */
    private fun setupPlayerControls(controls: VideoControllerView) {
        videoControllerView = controls
        controls.apply {
            listener = (object : VideoControllerView.Listener {
                override fun onSpeedChanged(speed: Float, fromUser: Boolean) {
                    onPlaybackRateChanged(speed, fromUser)
                }

                // Looping pauses playback, switches the view model's fullscreen flag and returns
                // the pager to its first tab.
                override fun onLoopToggled(isLooping: Boolean) {
                    pausePlayback()
                    songDetailViewModel.setFullscreen(isLooping)
                    viewPager.selectFirstPage()
                }

                // isPlaying is the current state, so a tap while playing pauses, and the button is
                // flipped at once rather than waiting for a player state callback.
                override fun onPlayToggled(isPlaying: Boolean) {
                    if (isPlaying) pausePlayback() else startPlayback()
                    controls.setPlaying(!isPlaying)
                }

                // A chord index of 0 only shows a centred toast; otherwise the capo text shows the
                // index when active, or the R.string.xa text when inactive, and the view model's
                // control flag follows.
                override fun onMetronomeToggled(isActive: Boolean) {
                    val currentChordIndex = songDetailViewModel.chordIndex
                    if (currentChordIndex == 0) {
                        Toast.makeText(this@SongDetailBase.context, R.string.ya, Toast.LENGTH_SHORT).apply {
                            setGravity(Gravity.CENTER, 0, 0)
                            show()
                        }
                    } else {
                        val metronomeText = if (isActive) currentChordIndex.toString() else getString(R.string.xa)
                        controls.setCapoText(metronomeText)
                        songDetailViewModel.setShowControls(isActive)
                    }
                }
            })
        }
    }

    /**
     * Only SeekTo actions are acted on, and only once a player exists; every other action is
     * ignored.
     */
    private fun handleViewControl(viewControl: SongDetailViewModel.Action) {
        when (viewControl) {
            is SongDetailViewModel.Action.SeekTo -> {
                if (::mVideoPlayer.isInitialized) {
                    mVideoPlayer.seekTo(viewControl.second)
                }
            }
            else -> Unit
        }
    }

    /**
     * The view is detached from any current parent first, since Android refuses to add a view that
     * already has a parent.
     */
    fun attachVideoView() {
        val innerView = createContentView(enableUi = true)
        (innerView.parent as? ViewGroup)?.removeView(innerView)
        videoControllerView.setCustomView(innerView)
    }

    /**
     * Pausing also closes the play-time measurement through trackPlaybackStop.
     */
    fun pausePlayback() {
        if (!::mVideoPlayer.isInitialized) return
        mVideoPlayer.pause()
        trackPlaybackStop()
    }

    /**
     * Playback is started through the rating check, which receives playVideo as its callback.
     */
    fun startPlayback() {
        if (!::mVideoPlayer.isInitialized) return
        SongCondition.maybeShowRating("YouTube") {
            playVideo()
        }
    }

    /**
     * The close event gets whole seconds, so 12.9 s is sent as 12, while the rating logic receives
     * the full Float.
     */
    protected fun trackPlaybackStop() {
        playTimer.stop()
        val secs = playTimer.getElapsedSeconds()
        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.backingTrackClose(secs.toInt(), mVideoRich.source ?: ""))
        SongCondition.recordPlayTime(secs)
    }

    /**
     * Every state is forwarded to the view model first; PLAYING starts all three timers, and ENDED
     * and PAUSED close them out with analytics.
     */
    protected fun onPlayerStateChanged(state: SparkPlayer.State) {
        songDetailViewModel.setPlayerState(state)
        when (state) {
            SparkPlayer.State.PLAYING -> {
                logger.logDebug("SparkPlayer.State.PLAYING")
                videoControllerView.setPlaying(true)
                playTimer.start()
                GlobalPlayerController.getInstance().updatePlayStatus(true)
                rateTimer.start()
                backingTrackTimer.start()
            }

            // On end, the position is reset to 0 and the auto-tone view model is started.
            SparkPlayer.State.ENDED -> {
                logger.logDebug("SparkPlayer.State.ENDED")
                GlobalPlayerController.getInstance().updatePlayStatus(false)
                trackPlaybackStop()
                trackBackingTrackFunction()
                mVideoPlayer.pause()
                songDetailViewModel.setPlaybackTime(0f)
                velvaNixViewModel.start()
            }

            // A pause reports speed time, auto-tone usage and the backing-track duration, in that
            // order.
            SparkPlayer.State.PAUSED -> {
                logger.logDebug("SparkPlayer.State.PAUSED")
                videoControllerView.setPlaying(false)
                GlobalPlayerController.getInstance().updatePlayStatus(false)
                trackBackingTrackFunction()
                trackVelvaNixUsage()
                trackBackingTrackFinish()
            }

            else -> logger.logDebug("SparkPlayer.State.ELSE state: $state")
        }
    }

    /**
     * Uses one decimal and the default locale, so 0.5 becomes "0.5" and the separator may be a
     * comma in some locales.
     */
    fun Float.formatRate(): String = String.format("%.1f", this)

    /**
     * Reports the remaining auto-tone time, then stops the auto-tone view model and clears both of
     * its options.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        trackVelvaNixUsage()
        velvaNixViewModel.stop()
        velvaNixViewModel.setOptions(false, false)
    }

    abstract fun createContentView(enableUi: Boolean): View

    abstract fun attachPlayerContainer(playerContainer: VideoControllerView)

    /**
     * Hiding the fragment sets looping on the view model; showing it again restarts playback.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        songDetailViewModel.setLooping(hidden)
        if (!hidden) {
            startPlayback()
        }
    }

    protected fun isVelvaNixEnabledState(): Boolean = velvaNixEnabled

    fun hideControls() {
        videoControllerView.cycleSpeed(false)
    }

    fun releasePlaybackController() {
        playbackController?.resetSeekBar()
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MainActivity.instance.onActivityResult2(requestCode, resultCode, data)
    }

    /**
     * Injection runs before super.onCreate so the injected fields exist before anything uses them.
     * The "video" argument is required, and the !! throws without it; with no arguments at all,
     * mVideoRich and pagerAdapter remain unset.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
        initVelvaNixViewModel()
        arguments?.let {
            mVideoRich = it.getParcelable("video")!!
            analyticsSource = it.getString("key_analytics_from", "Backing Track")
            velvaNixEnabled = it.getBoolean("arg_auto_tone_enabled", false)
            if (velvaNixEnabled) velvaNixStartTime = System.currentTimeMillis()

            // Tab order is chords, presets, then auto tone, which is what puts the auto-tone tab
            // at tabIndex 2.
            pagerAdapter = FragmentTabAdapter(childFragmentManager).apply {
                addFragment(ChordProgressionFragment.newInstance(), getString(R.string.Ba))
                addFragment(SongPresetsFragment.newInstance(mVideoRich), getString(R.string.Ca))
                if (velvaNixEnabled) {
                    addFragment(VelvaNixFragment(), "Auto Tone")
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadVideo(videoInfo)
        songDetailViewModel.run{
            // Seek actions from the view model drive the player, and the saved flag drives the
            // like button's selection after requestIsSongSaved asks for it.
            playbackTimeLiveData.observe(viewLifecycleOwner, Observer {
                it?.let { handleViewControl(it) }
            })
            videoInfoLiveData.observe(viewLifecycleOwner, Observer {
                if (it != null) {
                    likeButton?.isSelected = it
                }
            })
            requestIsSongSaved(videoInfo.vid)
        }
        footSwitchConnectionViewModel.run {
            // R.bool.a picks the tablet profile button, otherwise the phone foot-switch button;
            // null values are ignored.
            firmwareState.observe(viewLifecycleOwner, Observer {
                when {
                    it == null -> {}
                    resources.getBoolean(R.bool.a) -> tabletBinding2?.profileButton?.setModeMismatched(it)
                    else -> phoneBinding2?.footSwitchButton?.setModeMismatched(it)
                }
            })
            signalState.observe(viewLifecycleOwner, Observer {
                when {
                    it == null -> {}
                    resources.getBoolean(R.bool.a) -> tabletBinding2?.profileButton?.setLooperMode(it)
                    else -> phoneBinding2?.footSwitchButton?.setLooperMode(it)
                }
            })
            // The foot-switch button is visible only while the connection is a Success.
            bleRepository.observe(viewLifecycleOwner, Observer {
                when {
                    it == null -> {}
                    resources.getBoolean(R.bool.a) -> tabletBinding2?.profileButton?.visibility = if (it is FootSwitchConnection.Success) View.VISIBLE else View.GONE
                    else -> phoneBinding2?.footSwitchButton?.visibility = if (it is FootSwitchConnection.Success) View.VISIBLE else View.GONE
                }
            })
        }
        // Each primary profile update passes its key order and a device-type check to the visible
        // foot-switch button.
        footSwitchProfileViewModel.primaryState.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                val keyIds = it.order
                val hasFssSupport = footSwitchRepository.hasUnsupportedCommand(deviceFinder.sparkType)
                when {
                    resources.getBoolean(R.bool.a) -> tabletBinding2?.profileButton?.setProfile(keyIds, hasFssSupport)
                    else -> phoneBinding2?.footSwitchButton?.setProfile(keyIds, hasFssSupport)
                }
            }
        })
        // Auto-tone screens track the detected key on the tab's button and open on the auto-tone
        // tab; other screens instead post the song to recently played on the IO dispatcher, tied
        // to the fragment's lifecycle.
        if (velvaNixEnabled) {
            velvaNixViewModel.detectedKey.observe(viewLifecycleOwner, Observer {
                if (it != null) {
                    when {
                        resources.getBoolean(R.bool.a) -> tabletBinding2?.tabLayout?.getTabAt(tabIndex)?.customView?.findViewById<View>(R.id.ze)?.let { button ->
                            button.isEnabled = it
                        }
                        else -> phoneBinding2?.tabLayout?.getTabAt(tabIndex)?.customView?.findViewById<View>(R.id.ze)?.let { button ->
                            button.isEnabled = it
                        }
                    }
                }
            })
            when {
                resources.getBoolean(R.bool.a) -> tabletBinding2?.viewPager?.currentItem = tabIndex
                else -> phoneBinding2?.viewPager?.currentItem = tabIndex
            }
        } else {
            lifecycleScope.launch {
                recentlyPlayedRepository.postSong(videoInfo.vid)
                    .flowOn(Dispatchers.IO)
                    .collect()
            }
        }
    }

    companion object {

        /**
         * Shared by every instance; subclasses reach it through getLogger.
         */
        private val logger = PGLogger().apply { withTagPrefix("[SongDetail]") }

        fun getLogger(): PGLogger = logger

        /**
         * Writes the three argument keys that onCreate reads back, and returns the concrete video
         * subclass.
         */
        fun newInstance(videoRich: VideoRichInfo, analyticsFromSource: String, velvaNixEnabled: Boolean): SongDetailVideoFragment {
            return SongDetailVideoFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("video", videoRich)
                    putString("key_analytics_from", analyticsFromSource)
                    putBoolean("arg_auto_tone_enabled", velvaNixEnabled)
                }
            }
        }
    }

}
