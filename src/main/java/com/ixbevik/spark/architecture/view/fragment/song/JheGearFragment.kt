/*
 * Shows the detail screen for one piece of gear: a header, its article, and lists of cloud presets
 * and songs, all in one RecyclerView. The gear arrives through arguments written by
 * createFragment. onViewCreated registers observers on the fragment-scoped songs view model and
 * then calls renameJam with the gear's dspId and the auth token. Each observed state stores a list
 * plus a flag, and updateItems rebuilds the whole adapter list from them. Preset rows can be
 * previewed on the device, liked, downloaded or shared; likes and previews patch rows already in
 * the adapter. Time spent on the screen is logged in buckets when the view goes away or is hidden.
 */
package com.ixbevik.spark.architecture.view.fragment.song

import injection.FragmentInjector
import presetlist.PresetItemDelegate
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsEvents
import app.device.JamUpPresetApplier
import app.di.ViewModelFactory
import app.helpers.showShareDialog
import app.helpers.toPresetItemData
import app.looper2.VelvaNixViewModel
import app.looper2.JamSessionViewModel
import app.multitype.DiffItem
import app.multitype.MultiTypeAdapter
import app.repository.BillingRepository
import app.timeline.AmpHeaderInfo
import app.timeline.BasicItemDelegate
import app.timeline.DropCapTextInfo
import app.timeline.EffectHeaderInfo
import app.timeline.EndItem
import app.timeline.ImageTextItem
import app.timeline.ReadMoreItem
import app.timeline.SpacerData
import app.timeline.SpacerItem
import app.timeline.TimelineItemDelegate
import app.timeline.TitleDescriptionInfo
import app.timeline.TitleDescriptionItemDelegate
import app.timeline.VideoItem
import app.ui.BaseListItemType
import app.ui.ItemDiffCallback
import app.viewmodel.factory.PresetShareView
import app.ui2.TrimInfoDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.exception.CloudPresetException
import com.ixbevik.spark.architecture.extension.showGeneralToast
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.common.PresetItemClickAction
import com.ixbevik.spark.architecture.model.data.common.PresetItemData
import com.ixbevik.spark.architecture.model.data.common.PresetItemType
import com.ixbevik.spark.architecture.model.data.song.JheGear
import com.ixbevik.spark.architecture.viewmodel.profile.PresetShareViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.song.VelvaNixViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.song.GearSongsViewModelImpl
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.preset.dialog.DownloadPresetDialogFragment
import com.ixbevik.spark.song.SongDetailFragment
import com.ixbevik.spark.song.VideoInfo
import com.ixbevik.spark.song.VideoRichInfo
import com.ixbevik.spark.songdetail.PresetLikeResult
import com.ixbevik.spark.evretia.CloudAuthManager
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.evretia.dto.CloudPreset
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.NetworkChecker
import javax.inject.Inject

class JheGearFragment : SongDetailFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var evreTiaPreviewHelper: JamUpPresetApplier

    @Inject
    lateinit var deviceFinder: JamUpDeviceFinder

    @Inject
    lateinit var cloud: PGEvreTia

    @Inject
    lateinit var billingRepository: BillingRepository

    /**
     * Scoped to the activity rather than this fragment, so it is shared with the activity's other
     * screens; it is handed to applyPreset when a preview starts.
     */
    private lateinit var velvaNixViewModel: VelvaNixViewModel

    /**
     * Created and shown by sharePreset, and dismissed by handleShareState on both success and
     * error.
     */
    private var loadingDialog: TrimInfoDialog? = null
    /**
     * Set in onViewCreated and reset after every report, so each logged interval runs from the
     * previous report.
     */
    private var viewStartTime: Long = 0

    private var backButton: View? = null
    private var recyclerView: RecyclerView? = null
    private var errorDialog: ActionDialogFragment? = null
    /**
     * Set when a preview starts and cleared when the same row's preview is toggled off.
     */
    private var previewingPreset: CloudPreset? = null

    /**
     * Decides whether the presets title row is added. It stays true after a failed load, so the
     * title still shows above an empty list.
     */
    private var hasPresets = false
    private var gearPresets: List<Any> = emptyList()

    private var songs: List<Any> = emptyList()
    private var gear: JheGear? = null

    /**
     * Mirrors the flag passed to the last updatePreviewState call. onDestroyView reads it to
     * decide whether restorePreviousPresets is needed.
     */
    private var isPreviewing = false
    private var hasSongs = false

    /**
     * Lazy, so viewModelFactory is only read after onCreate has run the injector.
     */
    private val songsViewModel: JamSessionViewModel by lazy {
        ViewModelProvider(
            this, viewModelFactory
        )[GearSongsViewModelImpl::class.java]
    }

    private val presetShareViewModel: PresetShareView by lazy {
        ViewModelProvider(
            this,
            viewModelFactory,
        )[PresetShareViewModelImpl::class.java]
    }

    /**
     * One delegate per row type that updateItems can produce. Preset rows report clicks to
     * handlePresetClicked, and video rows open the song detail screen.
     */
    private val gearsAdapter by lazy {
        MultiTypeAdapter(
            layoutInflater,
            *arrayOf(
                TimelineItemDelegate(),
                ImageTextItem(),
                BasicItemDelegate(),
                ReadMoreItem(
                    {}
                ),
                TitleDescriptionItemDelegate(layoutRes = R.layout.a4),
                PresetItemDelegate(::handlePresetClicked, false),
                VideoItem(
                    onItemClicked = { openSongVideo(it) }, layoutRes = R.layout.R3
                ),
                SpacerItem(),
                BaseListItemType(layoutRes = R.layout.H3)
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the activity view model lookup below, because reading the lateinit
        // factory earlier would throw.
        FragmentInjector.inject(this)

        // Uses the same key that createFragment writes. Without a gear, updateItems returns early
        // and no load is requested.
        arguments?.let { args ->
            gear = args.getParcelable<JheGear>("key_data_gear")
        }

        velvaNixViewModel = ViewModelProvider(
            requireActivity(), viewModelFactory
        )[VelvaNixViewModelImpl::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.F1, container, false)

    override fun onDestroyView() {
        super.onDestroyView()

        sendGoogleViewTime()

        backButton?.setOnClickListener(null)

        // If the screen is left while a preview is active, the device's earlier presets are
        // restored.
        if (isPreviewing) {
            evreTiaPreviewHelper.restorePreviousPresets()
        }
    }

    override fun onPause() {
        super.onPause()
        // The screen is held in portrait only while resumed, and sensor rotation is given back on
        // pause.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
    }

    override fun onResume() {
        super.onResume()
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        backButton = view.findViewById<View?>(R.id.t0)
        backButton?.setOnClickListener(::onBackClicked)

        recyclerView = view.findViewById<RecyclerView?>(R.id.xe)
        recyclerView?.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@JheGearFragment.gearsAdapter
        }

        // The first pass has both flags false, so only the header, the article and the trailing
        // rows are shown until the states arrive.
        updateItems()

        // Null values are skipped. jamName results are treated as likes and jamHistory results as
        // unlikes.
        songsViewModel.jamList.observe(viewLifecycleOwner) { it?.also(::onSongsState) }
        songsViewModel.jamState.observe(viewLifecycleOwner) { it?.also(::onPresetsState) }
        songsViewModel.jamName.observe(viewLifecycleOwner) { it?.also { state -> onLikeState(state, true) } }
        songsViewModel.jamHistory.observe(viewLifecycleOwner) { it?.also { state -> onLikeState(state, false) } }
        gear?.dspId?.also { ampId ->
            songsViewModel.renameJam(ampId, CloudAuthManager.getInstance(requireContext()).token)
        }

        viewStartTime = System.currentTimeMillis()

        AnalyticsDispatcher.logEvent(
            EventCategory.label(EventCategory.GearHistory),
            "Article",
            Bundle().apply { putString("JimiHendrix", gear?.name) })

        presetShareViewModel.presetShareState.observe(viewLifecycleOwner) { it?.also(::handleShareState) }
    }

    override fun handleActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
    }

    /**
     * Hiding the fragment reports the elapsed time as well, and that report restarts the timer.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            sendGoogleViewTime()
        }
    }

    /**
     * Success stores the list and shows the songs title; Empty drops both. Any other state shows
     * the retry dialog only when there is no internet capability. It then keeps the title with an
     * empty list. If the fragment is detached, nothing happens.
     */
    private fun onSongsState(state: State<Any>) {
        when (state) {
            is State.Success<*> -> {
                @Suppress("UNCHECKED_CAST")
                songs = state.data as List<Any>
                hasSongs = true
                updateItems()
            }

            is State.Empty -> {
                songs = emptyList()
                hasSongs = false
                updateItems()
            }

            else -> {
                val context = context ?: return

                if (!NetworkChecker.instanceFor(context).hasInternetCapability()) {
                    showErrorDialog()
                }
                val songList = emptyList<Any>()
                songs = songList
                hasSongs = true
                updateItems()
            }
        }
    }

    /**
     * Mirrors onSongsState. Successful presets are first mapped to PresetItemData rows of type
     * GearPreset, with billingRepository passed in.
     */
    private fun onPresetsState(state: State<Any>) {
        when (state) {
            is State.Success<*> -> {
                @Suppress("UNCHECKED_CAST")
                val presetList = state.data as Iterable<CloudPreset>
                val items = presetList.map {
                    it.toPresetItemData(
                        PresetItemType.GearPreset, billingRepository
                    )
                }
                hasPresets = true
                gearPresets = items
                updateItems()
            }

            is State.Empty -> {
                gearPresets = emptyList()
                hasPresets = false
                updateItems()
            }

            else -> {
                val context = context ?: return

                if (!NetworkChecker.instanceFor(context).hasInternetCapability()) {
                    showErrorDialog()
                }
                val presetList = emptyList<CloudPreset>()
                hasPresets = true
                gearPresets = presetList
                updateItems()
            }
        }
    }

    /**
     * On success the returned adapterPosition gets the requested liked flag and the server's like
     * count. On a CloudPresetException the row at error.position gets the opposite flag and keeps
     * its count. For example, a failed like leaves that row unliked. Other states and other error
     * types are ignored.
     */
    private fun onLikeState(
        state: State<Any>, liked: Boolean
    ) {
        when (state) {
            is State.Success<*> -> {
                val like = state.data as PresetLikeResult
                updatePresetLike(like.adapterPosition, liked, like.likedCount)
            }

            is State.Error -> {
                (state.throwable as? CloudPresetException)?.also { error ->
                    updatePresetLike(error.position, !liked)
                }
            }

            else -> Unit
        }
    }

    /**
     * The resulting order is: header, EndItem, article, then an optional EndItem and presets
     * title, the presets, then an optional EndItem and songs title, the songs, and finally
     * EndItem, SpacerData and ItemDiffCallback. For example, with two presets and hasSongs false,
     * the list is 3 + 2 + 2 + 3 = 10 rows. Positions used later by updatePresetLike index into
     * this list.
     */
    private fun updateItems() {
        val gear = gear ?: return
        // Amps get a header with image and name only. Effects also carry the dspId.
        val homeInfo = if (gear.isAmp) {
            AmpHeaderInfo(
                imageResId = gear.imageResId, title = gear.name
            )
        } else {
            EffectHeaderInfo(
                imageResId = gear.imageResId, title = gear.name, dspId = gear.dspId
            )
        }

        val items = mutableListOf<Any>()
        items.add(homeInfo)
        items.add(EndItem)
        items.add(DropCapTextInfo(false, gear.article))

        if (hasPresets) {
            val presetsInfo = TitleDescriptionInfo(
                title = getString(R.string.z3),
                description = getString(R.string.y3),
            )
            items.add(EndItem)
            items.add(presetsInfo)
        }

        val gearPresets = gearPresets
        gearPresets.takeIf { it.isNotEmpty() }?.also { items.addAll(it) }

        if (hasSongs) {
            val songsInfo = TitleDescriptionInfo(
                title = getString(R.string.x3), description = getString(R.string.w3)
            )
            items.add(EndItem)
            items.add(songsInfo)
        }

        val songList = songs
        songList.takeIf { it.isNotEmpty() }?.also { items.addAll(it) }

        items.add(EndItem)
        items.add(SpacerData)
        items.add(ItemDiffCallback)

        // The whole list replaces the adapter's contents on every call. Any like or preview
        // changes already applied to rows are lost here and rebuilt from the stored preset data.
        @Suppress("UNCHECKED_CAST")
        gearsAdapter.updateItems(items as List<DiffItem<*>>)
    }

    private fun handlePresetClicked(
        data: PresetItemData,
        action: PresetItemClickAction,
        position: Int,
    ) {
        // Actions other than these four are ignored.
        when (action) {
            is PresetItemClickAction.Preview -> previewPreset(data)
            is PresetItemClickAction.Like -> toggleLike(data, position)
            is PresetItemClickAction.Download -> startDownload(presetItemData = data)
            is PresetItemClickAction.Share -> sharePreset(data.presetInfo)
            else -> Unit
        }
    }

    /**
     * The dialog receives a DownloadCallback bound to this row, so its download and apply events
     * are logged against this preset.
     */
    private fun startDownload(presetItemData: PresetItemData) {
        AnalyticsDispatcher.logEvent(
            EventCategory.label(EventCategory.GearHistory),
            "Preset",
            Bundle().apply { putString("Download", presetItemData.presetInfo.name) })

        DownloadPresetDialogFragment.newInstance(
            presetItemData.presetInfo, DownloadCallback(presetItemData)
        ).show(childFragmentManager, DownloadPresetDialogFragment::class.java.simpleName)
    }

    private fun previewPreset(data: PresetItemData) {
        AnalyticsDispatcher.logEvent(
            EventCategory.label(EventCategory.GearHistory),
            "Preset",
            Bundle().apply { putString("Preview", data.presetInfo.name) })

        // Without a connected device the user is sent to the device screen instead. Tapping a row
        // that is already previewing turns the preview off and restores the earlier presets.
        if (MainActivity.instance.hasJamUpDevice()) {
            if (data.isPreviewing) {
                previewingPreset = null
                evreTiaPreviewHelper.restorePreviousPresets()
                updatePreviewState(data.presetInfo, false)
            } else {
                previewingPreset = data.presetInfo
                startPreview(data.presetInfo)
            }
        } else {
            MainActivity.instance.navigateToDevice()
        }
    }

    /**
     * A null preset is ignored. A user who is not logged in gets the sign-in flow, and nothing is
     * applied. A false result from applyPreset marks the row as not previewing.
     */
    private fun startPreview(preset: CloudPreset?) {
        val info = preset ?: return

        if (cloud.isLoggedIn) {
            val result = evreTiaPreviewHelper.applyPreset(velvaNixViewModel, info)
            if (result) {
                AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.presetPreview(info, "Gear History"))
            }
            updatePreviewState(info, result)
        } else {
            cloud.showSignIn(this@JheGearFragment, null, "")
        }
    }

    /**
     * Rebuilds from the adapter's current rows, not from gearPresets. The row whose id matches
     * gets the new preset and flag, and every other preset row is cleared. As a result, at most
     * one row shows as previewing: after previewing A and then tapping B, A is false and B is
     * true.
     */
    private fun updatePreviewState(
        preset: CloudPreset, isPreviewing: Boolean
    ) {
        val items = mutableListOf<DiffItem<*>>()
        gearsAdapter.items.forEach { item ->
            val newItem = if (item is PresetItemData) {
                if (item.presetInfo.id == preset.id) {
                    item.copy(
                        presetInfo = preset, isPreviewing = isPreviewing
                    )
                } else {
                    item.copy(isPreviewing = false)
                }
            } else {
                item
            }
            items.add(newItem as DiffItem<*>)
        }

        gearsAdapter.updateItems(items)
        this@JheGearFragment.isPreviewing = isPreviewing
    }

    /**
     * The like event is logged before the login check, so it is recorded even when sign-in is
     * shown. The row isn't changed here; it changes only when onLikeState receives the result for
     * this position.
     */
    private fun toggleLike(data: PresetItemData, position: Int) {
        AnalyticsDispatcher.logAnalyticEvent(
            AnalyticsEvents.factory.presetLike(
                data.presetInfo, "Gear History"
            )
        )
        if (!cloud.isLoggedIn) {
            cloud.showSignIn(this, null, "")
            return
        }
        // Requests the opposite of the preset's current liked state.
        val isLiked = !data.presetInfo.isUserLiked
        songsViewModel.setJamParams(isLiked, data.presetInfo.id, position)
    }

    private fun sharePreset(preset: CloudPreset) {
        AnalyticsDispatcher.logAnalyticEvent(
            AnalyticsEvents.factory.presetShare(
                preset,
                CloudAuthManager.getInstance(requireContext()).currentUser?.uid,
                "Gear History"
            )
        )
        // The loading dialog covers the wait until presetShareState reports success or error.
        loadingDialog = TrimInfoDialog.Factory.createWithOptionalMessage(R.layout.K1)
        loadingDialog?.show(childFragmentManager, null)
        presetShareViewModel.sharePreset(preset)
    }

    // Update single preset
    private fun updatePresetLike(
        position: Int,
        liked: Boolean? = null,
        numLikes: Int? = null,
    ) {
        @Suppress("UNCHECKED_CAST")
        val items = (gearsAdapter.items as List<DiffItem<*>>).toMutableList()

        val item = items[position] as? PresetItemData ?: return
        val preset = item.presetInfo.copy(
            isUserLiked = liked ?: item.presetInfo.isUserLiked,
            numLikes = numLikes ?: item.presetInfo.numLikes
        )

        // Remove and replace the item
        items.removeAt(position)
        items.add(position, item.copy(presetInfo = preset))

        gearsAdapter.updateItems(items)
    }

    private fun openSongVideo(info: VideoInfo) {
        AnalyticsDispatcher.logEvent(
            EventCategory.label(EventCategory.VelvaNix),
            "Songs",
            Bundle().apply {
                putString("From", "Gear History")
            })
        // The video is wrapped in VideoRichInfo and handed to the base class's gotoSongDetail with
        // an empty string and true.
        val rich = VideoRichInfo(info)

        gotoSongDetail(rich, "", true)
    }

    private fun showErrorDialog() {
        // Dismissing any earlier dialog first means repeated failures from both loaders leave only
        // one dialog on screen.
        errorDialog?.dismissAllowingStateLoss()

        errorDialog = ActionDialogFragment.newBuilder().apply {
            setLayoutRes(R.layout.U5)
            setTitleRes(R.string.y1)
            setDescriptionRes(R.string.w1)
            setActionTitle(R.string.x1, ::retryLoad)
            setNegativeTitle(R.string.v1)
        }.build()

        errorDialog?.show(childFragmentManager, null)
    }

    /**
     * Repeats the same renameJam call that onViewCreated makes. With no gear or no dspId, it only
     * closes the dialog.
     */
    private fun retryLoad(view: View) {
        errorDialog?.dismissAllowingStateLoss()
        gear?.dspId?.also { ampId ->
            songsViewModel.renameJam(ampId, CloudAuthManager.getInstance(requireContext()).token)
        }
    }

    private fun sendGoogleViewTime() {
        val intervalTime = System.currentTimeMillis() - viewStartTime

        // The ranges are inclusive and the first match wins, so exactly 30000 ms reports "10~30s"
        // while 45000 ms reports "30~60s". Anything over 90000 ms reports ">90s".
        val strTime = when {
            intervalTime < 10000 -> "<10s"
            intervalTime in 10000..30000 -> "10~30s"
            intervalTime in 30000..60000 -> "30~60s"
            intervalTime in 60000..90000 -> "60~90s"
            else -> ">90s"
        }

        AnalyticsDispatcher.logEvent(
            EventCategory.label(EventCategory.FamousMoment),
            "Time",
            Bundle().apply {
                putString("Time", strTime)
                putString("Title", gear?.name)
            })

        // Restarting the timer keeps a later report from counting the same time twice.
        viewStartTime = System.currentTimeMillis()
    }

    private fun onBackClicked(view: View) {
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * The loading dialog is dismissed on both outcomes. Success opens the share dialog with the
     * returned Uri and preset, and an error shows a general toast if an activity is attached.
     */
    private fun handleShareState(state: State<Pair<Uri, CloudPreset>>) {
        when (state) {
            is State.Success<*> -> {
                loadingDialog?.dismissAllowingStateLoss()
                @Suppress("UNCHECKED_CAST")
                val pair = state.data as Pair<Uri, CloudPreset>

                showShareDialog(pair.first, pair.second)
            }

            is State.Error -> {
                loadingDialog?.dismissAllowingStateLoss()
                activity?.also { activity ->
                    activity.showGeneralToast(getString(R.string.D1))
                }
            }

            else -> Unit
        }
    }

    /**
     * A nested class rather than an inner one, so it holds only the row data and no reference to
     * the fragment. A download logs a download event, and an apply logs a preview event.
     */
    private class DownloadCallback(
        private val presetItemData: PresetItemData,
    ) : DownloadPresetDialogFragment.DownloadPresetListener {
        override fun onPresetDownloaded() {
            AnalyticsDispatcher.logAnalyticEvent(
                AnalyticsEvents.factory.presetDownload(
                    cloudPreset = presetItemData.presetInfo,
                    from = "Gear History",
                )
            )
        }

        override fun onPresetApplied() {
            AnalyticsDispatcher.logAnalyticEvent(
                AnalyticsEvents.factory.presetPreview(
                    cloudPreset = presetItemData.presetInfo,
                    from = "Gear History",
                )
            )
        }
    }

    companion object {
        /**
         * Stores the gear under the key that onCreate reads back.
         */
        fun createFragment(gear: JheGear): JheGearFragment =
            JheGearFragment().apply {
                arguments = Bundle().apply { putParcelable("key_data_gear", gear) }
            }
    }
}
