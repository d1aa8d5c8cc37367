/*
 * Drives the song page: a swipe-to-refresh list whose rows (banner, looper, Smart Jam, playlists)
 * come from the songs view model, plus the foot switch button and several gating popups. Data
 * flows from `songsViewModel.state` through `handleSongs` into `songsAdapter`. Reloads come from
 * pull-to-refresh, two local broadcasts, any `AppConfig` property change and the page becoming
 * visible. Row clicks go through handlers that check, in a fixed order, the LiveJam asset pack,
 * the connected device, its hardware type and Bluetooth audio before calling
 * `GlobalPlayerController`. `Injector.inject` in `onCreate` must run before the lazy view models
 * are first read, because they need `viewModelFactory`. The four connection and mode dialogs share
 * the single `dialog` field.
 */
package com.ixbevik.spark.song

import app.multitype.MultiTypeAdapter
import app.analytics.AnalyticsEvents
import android.app.Activity
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.Observable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import broadcast.ReceiverActions
import com.ixbevik.spark.AppRouter
import com.ixbevik.spark.GlobalPlayerController
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.SongSearch
import com.ixbevik.spark.architecture.model.data.PageRedirection
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchConnection
import com.ixbevik.spark.architecture.model.repository.RecentlyPlayedSongRepository
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository
import com.ixbevik.spark.architecture.model.storage.UserProfileStore
import com.ixbevik.spark.architecture.view.fragment.song.JheIapFragment
import com.ixbevik.spark.architecture.view.fragment.song.SongHostFragment
import com.ixbevik.spark.architecture.view.fragment.song.JheLandingFragment
import com.ixbevik.spark.architecture.view.widget.createPopupBuilder
import com.ixbevik.spark.architecture.view.widget.firmwareIconRes
import com.ixbevik.spark.architecture.view.widget.firmwareUrlFor
import com.ixbevik.spark.architecture.view.widget.song.EntryAction
import com.ixbevik.spark.architecture.view.widget.song.LooperEntryAction
import com.ixbevik.spark.architecture.view.widget.song.RecentlyPlayedPlaylistInfo
import com.ixbevik.spark.architecture.viewmodel.odr.OdrViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.song.SongsViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.tone.FootSwitchConnectionViewModel
import com.ixbevik.spark.architecture.viewmodel.tone.FootSwitchConnectionViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.tone.FootSwitchProfileViewModel
import com.ixbevik.spark.architecture.viewmodel.tone.FootSwitchProfileViewModelImpl
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.ble.isAdvancedModel
import com.ixbevik.spark.ble.isSpecialDevice
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.model.FxCompatibility
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.AnalyticsDispatcher as Analytics
import com.ixbevik.spark.utilities.AppConfig
import com.ixbevik.spark.utilities.addFragment
import com.ixbevik.spark.utilities.openBluetoothSettings
import com.ixbevik.spark.utilities.openUrl
import com.ixbevik.spark.view.Popup2BtnsAndIconFragment
import app.ui.binding.OverScrollListBinding
import app.chords.ui.BannerItemFactory
import app.chords.ui.LooperItemDelegate
import app.chords.ui.PlaylistRowItem
import app.chords.ui.SmartJamItemDelegate
import app.di.ViewModelFactory
import products.ProductIds
import app.ui.FeedbackPopupFragment
import injection.Injector
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import logging.Logger
import app.bluetooth.hasRecordingTracks
import menu.viewmodel.MenuViewModel
import app.ellatix.CancelDialogListener
import app.ellatix.DismissDialogListener
import app.ellatix.SongActionClickListener
import app.ellatix.PlaylistItemBinder
import odr.OdrViewModel
import app.velvanix.RecentlyPlayedFragment
import app.repository.ModuleName
import app.repository.BillingRepository
import app.repository.FootSwitchRepository
import app.helpers.getScreenWidth
import app.multitype.DiffItem
import app.looper2.SongsViewModel

/**
 * Extends SongDetailFragment; most navigation adds fragments into the container id given by
 * `SongHostFragment.getSongFragmentId()`.
 */
class SongFragment : SongDetailFragment() {

    /**
     * Read by every `create*ViewModel` method, so it must be set before any lazy view model below
     * is touched; reading an unset lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelFactory

    lateinit var recentlyPlayedSongRepository: RecentlyPlayedSongRepository

    /**
     * Decides in `onFeaturedArtistSelected` whether a product is already paid for
     * (`getPaidProduct`) or must be looked up for sale (`getProductById`).
     */
    lateinit var billingRepository: BillingRepository

    /**
     * Holds the "LiveJam prompt handled" flag: `setUserVisibleHint` reads it, and both nested
     * click listeners set it to true.
     */
    lateinit var preferenceStorage: UserProfileStore

    /**
     * Single source for connection state, the current device, its spark type and its looper
     * project; the looper checks read it again at each step rather than caching a snapshot.
     */
    lateinit var deviceFinder: JamUpDeviceFinder

    /**
     * Asked on every foot switch profile emission whether the profile holds a command that the
     * current device type lacks.
     */
    lateinit var footSwitchRepository: FootSwitchRepository

    /**
     * Supplies the A2DP connection state for a device's audio address, which the looper gate
     * compares with BluetoothProfile.STATE_CONNECTED.
     */
    lateinit var savedDeviceRepository: SavedDeviceRepository

    /**
     * Reassigned in every `onCreateView`; observers tied to `viewLifecycleOwner` run only while
     * the current view exists, so they always touch the current binding.
     */
    private lateinit var songBinding: OverScrollListBinding

    /**
     * Kept separately so `handleSongs` can stop the spinner after any state arrives, not only
     * after a pull gesture.
     */
    private lateinit var mRefresher: SwipeRefreshLayout

    /**
     * One slot shared by the unconnected, mode-switch, unsupported-hardware and Bluetooth-audio
     * dialogs. Each `show*` method dismisses whatever is stored here before replacing it, so
     * repeated taps never stack these dialogs. The asset pack popups use local Ref holders and
     * never go through this field.
     */
    private var dialog: ActionDialogFragment? = null

    /**
     * Scoped to the activity, so redirections posted by other pages under the same activity reach
     * this fragment. Like the other lazy view models, it is built on first access, which needs an
     * attached activity and an injected factory.
     */
    private val activityViewModel by lazy { createActivityViewModel() }
    /**
     * Scoped to this fragment, unlike the others, so its state survives view recreation but ends
     * with the fragment.
     */
    private val songsViewModel by lazy { createSongsViewModel() }
    /**
     * Activity-scoped, so the connection, firmware and looper-signal state is shared with other
     * pages of the same activity.
     */
    private val toneViewModel by lazy { createFootSwitchConnectionViewModel() }
    private val footSwitchProfileViewModel by lazy { createFootSwitchProfileViewModel() }
    /**
     * Activity-scoped asset pack model; it answers the installed and downloading checks and starts
     * downloads from `ConnectClickListener`.
     */
    private val odrViewModel by lazy { createOdrViewModel() }

    /**
     * Built once on first access in `onCreateView` and cached, so the same adapter is reattached
     * when the view is recreated; the screen width passed to the Smart Jam delegate is fixed when
     * it is built.
     */
    private val songsAdapter by lazy { createSongsAdapter() }

    /**
     * Ignores which property changed: any `AppConfig` change, whatever its `propertyId`, reloads
     * the songs.
     */
    private val appConfigListener = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            songsViewModel.reload()
        }
    }

    /**
     * One receiver registered for two actions; both lead to the same reload, and any other or null
     * action does nothing.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                ReceiverActions.songsRefreshAction() -> {
                    songsViewModel.reload()
                }
                ReceiverActions.songsReloadAction() -> {
                    songsViewModel.reload()
                }
            }
        }
    }

    /**
     * Registers the same receiver twice, one filter per action. A single `unregisterReceiver` in
     * `onDetach` removes both registrations.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        LocalBroadcastManager.getInstance(context).registerReceiver(
            refreshReceiver, IntentFilter(ReceiverActions.songsRefreshAction())
        )

        LocalBroadcastManager.getInstance(context).registerReceiver(
            refreshReceiver, IntentFilter(ReceiverActions.songsReloadAction())
        )
    }

    /**
     * Injection comes first because every lazy view model and the handlers read the injected
     * fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Injector.inject(this)

        // Runs on every creation of the fragment, using the context it is attached to.
        SongApi.PROVIDER.api.initialize(requireContext())
    }

    /**
     * Assigns the adapter before calling `reload()`, so the first state delivered to `handleSongs`
     * has an adapter to fill. This method also triggers the lazy creation of `songsAdapter`,
     * `songsViewModel` and `toneViewModel`.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        songBinding = OverScrollListBinding.inflate(inflater, container, false)

        // The click handler opens the search page through `onSearchClicked`.
        songBinding.imageButton.setOnClickListener {
            onSearchClicked(it)
        }

        songBinding.recyclerView.adapter = songsAdapter

        songBinding.recyclerView.apply {
            topBarBg = songBinding.emptyImage
        }

        // Pull-to-refresh only asks for a reload; the spinner is stopped later in `handleSongs`,
        // not here.
        mRefresher = songBinding.refreshLayout
        mRefresher.setOnRefreshListener {
            reloadFromRefresh()
        }

        // Load Songs
        songsViewModel.reload()

        // Added once per view and removed in `onDestroyView`, so recreated views do not pile up
        // duplicate callbacks.
        AppConfig.addOnPropertyChangedCallback(appConfigListener)

        // Binds the foot switch button to the activity-scoped connection view model, with this
        // fragment as the owner.
        songBinding.footSwitchButton.bind(toneViewModel, this)

        return songBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Pairs with the registration in `onCreateView`; without it `AppConfig` would keep a
        // reference to this fragment after its view is gone.
        AppConfig.removeOnPropertyChangedCallback(appConfigListener)
    }

    override fun onDetach() {
        // Runs before `super.onDetach()`, while `requireContext()` can still return the context
        // the receiver was registered with.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver)

        super.onDetach()
    }

    /**
     * Every observer here is tied to `viewLifecycleOwner`, so it is removed with the view and
     * registered again when `onViewCreated` runs once more; null emissions are skipped.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        songsViewModel.state.observe(viewLifecycleOwner) {
            it ?: return@observe
            handleSongs(it)
        }

        // Requests the songs once the state is observed
        songsViewModel.requestData()

        // Interactions from other pages
        activityViewModel.redirectionLiveData.observe(viewLifecycleOwner) {
            // Only `FeaturedArtist` redirections act on this page; every other redirection type is
            // ignored.
            when (val redirection = it) {
                is PageRedirection.FeaturedArtist -> {
                    onFeaturedArtistSelected(
                        redirection.productId,
                        redirection.analyticsFrom
                    )
                }
                else -> {
                    // Nothing to do
                }
            }
        }

        // Observes foot switch mode mismatch
        toneViewModel.firmwareState.observe(viewLifecycleOwner) { result ->
            result ?: return@observe

            // Passes the firmware state through, so the button can show a mode mismatch.
            songBinding.footSwitchButton.setModeMismatched(result)
        }

        // Observes looper mode
        toneViewModel.signalState.observe(viewLifecycleOwner) { result ->
            result ?: return@observe

            // Passes the looper signal state through to the button's looper indicator.
            songBinding.footSwitchButton.setLooperMode(result)
        }

        // Shows the foot switch entry only while a foot switch is connected
        toneViewModel.bleRepository.observe(viewLifecycleOwner) { result ->
            result ?: return@observe

            // Any connection result other than `Success` hides the button, including in-progress
            // or failed ones.
            when (result) {
                is FootSwitchConnection.Success -> {
                    songBinding.footSwitchButton.visibility = View.VISIBLE
                }
                else -> {
                    songBinding.footSwitchButton.visibility = View.GONE
                }
            }
        }

        // Observes footswitch profile result
        footSwitchProfileViewModel.primaryState.observe(viewLifecycleOwner) {
            it ?: return@observe

            // The profile's order is handed to the button as its color order.
            val colorOrder = it.order

            // Whether the profile holds a command the current device type lacks is read again on
            // every emission.
            val hasUnsupportedCommand = footSwitchRepository.hasUnsupportedCommand(deviceFinder.sparkType)

            songBinding.footSwitchButton.setProfile(colorOrder, hasUnsupportedCommand)
        }
    }

    /**
     * Each time the page becomes visible it reloads the songs, then may offer the LiveJam asset
     * pack. Becoming hidden only logs. Example: the pack is not installed, the flag is false and
     * `skipsLiveJamPrompt()` is false, so the popup shows; tapping either button sets the flag, so
     * later visits show nothing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Logs "true" or "false" for every visibility change, before the early return.
        Logger.factory.log(isVisibleToUser.toString())

        if (!isVisibleToUser) {
            return
        }

        songsViewModel.reload()

        // This config check cuts the prompt off before either the module or the stored flag is
        // read.
        if (AppConfig.skipsLiveJamPrompt()) {
            return
        }

        // Offers the LiveJam asset pack download until the user has answered the popup
        val riffModuleId = ModuleName("LiveJamAssetPack")
        if (!odrViewModel.isModuleInstalled(riffModuleId) && !preferenceStorage.isLiveJamPromptHandled()) {
            // The listeners need the dialog they dismiss, but they are created before `build()`
            // returns it; the holder is filled after the build so their later clicks reach the
            // real dialog.
            val dialogRef = Ref.ObjectRef<ActionDialogFragment?>()

            val builder = createPopupBuilder(false)
            // The secondary button only marks the prompt as handled; it does not download
            // anything.
            builder.setOtherActionTitle(R.string.n5, AcceptClickListener(dialogRef, this))
            // This local `dialog` shadows the fragment's `dialog` field, so this popup is not
            // dismissed by the `show*Dialog` methods.
            val dialog = builder
                .setIconRes(R.drawable.icon_chord)
                .setTitleRes(R.string.p5)
                .setDescriptionRes(R.string.m5)
                .setActionTitle(R.string.o5, ConnectClickListener(dialogRef, this, riffModuleId))
                .build()
            dialogRef.element = dialog

            // `build()` is nullable here; when it yields null, nothing is shown and the holder
            // stays empty.
            dialog?.show(childFragmentManager, null)
        }
    }

    /**
     * Adds `SongSearch` into the song host's container, with this fragment passed to
     * `addFragment`.
     */
    private fun onSearchClicked(view: View) {
        // Shows search page
        activity?.addFragment(SongHostFragment.getSongFragmentId(), this, SongSearch())
    }

    private fun reloadFromRefresh() {
        // Reload songs
        songsViewModel.reload()
    }

    /**
     * Picks a route by ownership. If the product is not owned and the store knows it, an available
     * product opens the purchase screen and an unavailable one opens a feedback popup. If the
     * store lookup returns null, nothing happens. An owned product opens the landing page only
     * when the current firmware supports its DSP ids; otherwise a firmware update popup is
     * offered.
     */
    private fun onFeaturedArtistSelected(productId: String, analyticsFrom: String) {
        Logger.factory.log("[SongFragment][onFeaturedArtistsClicked] $productId")

        // Gets owned product
        val ownedProduct = billingRepository.getPaidProduct(productId)

        if (ownedProduct == null) {
            val productState = billingRepository.getProductById(productId)

            if (productState != null) {
                if (productState.isAvailable) {
                    // Show Iap
                    JheIapFragment.newInstance(3, productState, analyticsFrom)
                        .show(childFragmentManager, null)
                } else {
                    // Showing not available page
                    FeedbackPopupFragment.create(1).show(childFragmentManager, null)
                }
            }
        } else {
            // Checks if current firmware is compatible with this song product
            val dspIds = ownedProduct.dspIds
            // `currentJamUpDevice` is passed as is, even when no device is connected; the
            // compatibility rule for that case lives in `FxCompatibility`.
            if (!FxCompatibility.isCompatibleWithFirmware(deviceFinder.currentJamUpDevice, dspIds)) {
                // Suggests a firmware update
                val finder = deviceFinder
                val sparkType = deviceFinder.sparkType
                val currentActivity = activity
                // The popup needs activity resources for its strings, so when the fragment has no
                // activity nothing is shown.
                val popup = if (currentActivity != null) {
                    val dialogRef = Ref.ObjectRef<Popup2BtnsAndIconFragment?>()
                    val iconRes = firmwareIconRes(sparkType)
                    // The update URL depends on the device type and whether a Vai device is
                    // connected; the icon depends only on the type.
                    val url = firmwareUrlFor(sparkType, finder.isVaiConnected())
                    // The default action (DetailClickAction with skipOpen false) dismisses the
                    // popup, logs and opens the URL. The other action (CancelClickAction with
                    // disconnectOnCancel false) dismisses the popup and still opens the landing
                    // page, leaving the device connected.
                    val built = Popup2BtnsAndIconFragment.Builder()
                        .setIconRes(iconRes)
                        .setTitle(currentActivity.resources.getString(R.string.K1))
                        .setDescription(currentActivity.resources.getString(R.string.J1))
                        .setDefaultAction(
                            currentActivity.resources.getString(R.string.L1),
                            DetailClickAction(dialogRef, false, false, currentActivity, url)
                        )
                        .setOtherAction(
                            currentActivity.resources.getString(R.string.I1),
                            CancelClickAction(dialogRef, false, finder, this)
                        )
                        .build()
                    // Filled after `build()` so both actions can dismiss this popup.
                    dialogRef.element = built
                    built
                } else {
                    null
                }
                popup?.show(childFragmentManager, null)
            } else {
                // Shows all tracks for now
                activity?.addFragment(SongHostFragment.getSongFragmentId(), this, JheLandingFragment.newInstance())
            }
        }
    }

    /**
     * Sends the analytics "From" field from the video's own `source`, while the click origin goes
     * only to `gotoSongDetail`.
     */
    private fun openVideoRich(videoRich: VideoRichInfo, fromSourceWhenClicked: String) {
        // The label is the type prefix followed by the video id with no separator; for example,
        // prefix "a" and id "123" give "a123".
        val trackingLabel = videoRich.videoInfo.type.prefix + videoRich.videoInfo.vid
        Analytics.logEvent(
            EventCategory.nameOf(EventCategory.BackingTrack),
            "OpenSongs",
            Bundle().apply {
                putString("From", videoRich.source)
                putString("video_id", trackingLabel)
            })

        // Shows video detail, and sets source
        gotoSongDetail(videoRich, fromSourceWhenClicked)
    }

    /**
     * Activity scope is needed so redirections posted elsewhere are seen here; `requireActivity()`
     * throws if the fragment is not attached.
     */
    private fun createActivityViewModel(): MenuViewModel {
        val act = requireActivity()
        return ViewModelProvider(act, viewModelFactory).get(MenuViewModel::class.java)
    }

    /**
     * Fragment scope: asks the factory for `SongsViewModelImpl` but exposes it only through the
     * `SongsViewModel` interface.
     */
    private fun createSongsViewModel(): SongsViewModel {
        return ViewModelProvider(this, viewModelFactory).get(SongsViewModelImpl::class.java)
    }

    /**
     * Activity-scoped, so every page of the activity shares one foot switch profile state.
     */
    private fun createFootSwitchProfileViewModel(): FootSwitchProfileViewModel {
        val act = requireActivity()
        return ViewModelProvider(act, viewModelFactory).get(FootSwitchProfileViewModelImpl::class.java)
    }

    /**
     * Activity-scoped, so every page of the activity sees the same foot switch connection results.
     */
    private fun createFootSwitchConnectionViewModel(): FootSwitchConnectionViewModel {
        val act = requireActivity()
        return ViewModelProvider(act, viewModelFactory).get(FootSwitchConnectionViewModelImpl::class.java)
    }

    /**
     * Activity-scoped, so a download started here is seen as in progress by the same checks on
     * other pages.
     */
    private fun createOdrViewModel(): OdrViewModel {
        val act = requireActivity()
        return ViewModelProvider(act, viewModelFactory).get(OdrViewModelImpl::class.java)
    }

    /**
     * Registers one delegate per row type. Banner taps reuse the featured artist flow with the
     * pack id and the "Music Page" source. Looper and Smart Jam taps go to their handlers.
     * Playlist taps either open recently played or play a video.
     */
    private fun createSongsAdapter(): MultiTypeAdapter {
        val inflater = layoutInflater
        return MultiTypeAdapter(
            inflater,
            BannerItemFactory({
                onFeaturedArtistSelected(ProductIds.jhePackId(), "Music Page")
            }),
            LooperItemDelegate(onItemClicked = {
                // Handles looper action: free or groove mode
                handleLooperAction(it)
            }),
            SmartJamItemDelegate((activity?.getScreenWidth() ?: 0), { action ->
                // Handles smart jam action
                handleEntryAction(action)
            }),
            PlaylistRowItem(
                onViewAllClicked = {
                    onPlaylistClicked(it)
                },
                onVideoClicked = {
                    onBackingTrackClicked(it)
                }),
            PlaylistItemBinder(
                onMoreClicked = {
                    // Do nothing
                },
                onVideoClicked = { videoRich, playlist ->
                    onVideoPlaylistSelected(videoRich, playlist)
                }
            )
        )
    }

    /**
     * Only `Success` replaces the adapter items; other states leave the old list on screen. The
     * spinner is cleared for every state, so a failed reload also ends the pull-to-refresh
     * animation.
     */
    private fun handleSongs(state: State<List<DiffItem<*>>>) {
        if (state is State.Success) {
            songsAdapter.updateItems(state.data)
        }

        // Stops the refreshing indicator
        lifecycleScope.launch {
            mRefresher.isRefreshing = false
        }
    }

    /**
     * Smart Jam first stops on advanced models with a reconnect popup. Every action then passes
     * the asset pack gate unless LiveJam is built in: a pack that is downloading shows a progress
     * notice, and a missing pack shows a download offer, each ending the handler. Only after that
     * does Smart Jam start, or does any other entry start a quick jam titled after the action.
     */
    private fun handleEntryAction(action: EntryAction) {
        when (action) {
            EntryAction.SmartJam -> {
                // The model check comes before the asset pack gate, so advanced models never see
                // the download popups from this entry.
                if (deviceFinder.sparkType.isAdvancedModel()) {
                    AppRouter.showReconnectPopup()
                    return
                }

                if (!AppConfig.hasBuiltInLiveJam()) {
                    // Checks if the LiveJam asset pack is installed
                    val riffModuleId = ModuleName("LiveJamAssetPack")

                    if (!odrViewModel.isModuleInstalled(riffModuleId)) {
                        // Downloading is checked only once the pack is known not to be installed;
                        // an installed pack goes straight on.
                        if (odrViewModel.isModuleDownloading(riffModuleId)) {
                            // Showing downloading message
                            val dialogRef = Ref.ObjectRef<ActionDialogFragment?>()

                            val dialog = createPopupBuilder(true)
                                .setIconRes(R.drawable.icon_chord)
                                .setTitleRes(R.string.t5)
                                .setDescriptionRes(R.string.r5)
                                .setActionTitle(R.string.s5, CancelDialogListener(dialogRef))
                                .build()
                            // Same holder pattern: the listener gets the dialog only after the
                            // build.
                            dialogRef.element = dialog

                            dialog?.show(childFragmentManager, null)
                        } else {
                            // Showing dialog for downloading
                            val dialogRef = Ref.ObjectRef<ActionDialogFragment?>()

                            val builder = createPopupBuilder(false)
                            // Unlike the visibility prompt, this offer uses the shared listener
                            // classes rather than this file's AcceptClickListener and
                            // ConnectClickListener.
                            builder.setOtherActionTitle(R.string.n5, DismissDialogListener(dialogRef))
                            val dialog = builder
                                .setIconRes(R.drawable.icon_chord)
                                .setTitleRes(R.string.p5)
                                .setDescriptionRes(R.string.m5)
                                .setActionTitle(R.string.o5, SongActionClickListener(dialogRef, this, riffModuleId))
                                .build()
                            dialogRef.element = dialog

                            dialog?.show(childFragmentManager, null)
                        }
                        // Either popup ends the handler, so Smart Jam never starts while the pack
                        // is missing.
                        return
                    }
                }

                // Closes a running LiveJam before starting Smart Jam
                val controller = GlobalPlayerController.getInstance()
                // A running LiveJam player is closed before Smart Jam is created; any other player
                // type is left open.
                if (controller.playerType == GlobalPlayerController.PlayerType.LiveJam) {
                    controller.close()
                }
                controller.createSmartJam()
            }

            else -> {
                // Non-Smart-Jam entries skip the advanced-model check and go straight to the same
                // asset pack gate.
                if (!AppConfig.hasBuiltInLiveJam()) {
                    // Checks if the LiveJam asset pack is installed
                    val riffModuleId = ModuleName("LiveJamAssetPack")

                    if (!odrViewModel.isModuleInstalled(riffModuleId)) {
                        if (odrViewModel.isModuleDownloading(riffModuleId)) {
                            // Showing downloading message
                            val dialogRef = Ref.ObjectRef<ActionDialogFragment?>()

                            val dialog = createPopupBuilder(true)
                                .setIconRes(R.drawable.icon_chord)
                                .setTitleRes(R.string.t5)
                                .setDescriptionRes(R.string.r5)
                                .setActionTitle(R.string.s5, CancelDialogListener(dialogRef))
                                .build()
                            dialogRef.element = dialog

                            dialog?.show(childFragmentManager, null)
                        } else {
                            // Showing dialog for downloading
                            val dialogRef = Ref.ObjectRef<ActionDialogFragment?>()

                            val builder = createPopupBuilder(false)
                            builder.setOtherActionTitle(R.string.n5, DismissDialogListener(dialogRef))
                            val dialog = builder
                                .setIconRes(R.drawable.icon_chord)
                                .setTitleRes(R.string.p5)
                                .setDescriptionRes(R.string.m5)
                                .setActionTitle(R.string.o5, SongActionClickListener(dialogRef, this, riffModuleId))
                                .build()
                            dialogRef.element = dialog

                            dialog?.show(childFragmentManager, null)
                        }
                        // Either popup stops the handler here, so no quick jam starts while the
                        // pack is missing.
                        return
                    }
                }

                val title = action.title

                // The action's title is passed on as the quick jam's title.
                GlobalPlayerController.getInstance().startQuickJam(title, requireContext())
            }
        }
    }

    /**
     * Opens the recently played list, passing an extra `true` flag to `addFragment`.
     */
    private fun onPlaylistClicked(it: RecentlyPlayedPlaylistInfo) {
        // Shows recently played
        activity?.addFragment(SongHostFragment.getSongFragmentId(), this, RecentlyPlayedFragment.newInstance(), true)
    }

    private fun onBackingTrackClicked(videoRich: VideoRichInfo) {
        // Backing track rows report the fixed source "Backing Track".
        val fromSourceWhenClicked = "Backing Track"
        openVideoRich(videoRich, fromSourceWhenClicked)
    }

    private fun onVideoPlaylistSelected(
        videoRich: VideoRichInfo,
        playlist: SongItem
    ) {
        // The `when` is used as a value with no `else` branch, so it must cover every
        // MusicAppType; adding a constant stops compilation until it is mapped here.
        val fromSourceWhenClicked = when (playlist.appType) {
            MusicAppType.Spark -> "Backing Track"
            MusicAppType.AppleMusic -> "Apple Music"
            MusicAppType.Spotify -> "Spotify"
        }

        // Opening a song from this list
        openVideoRich(videoRich, fromSourceWhenClicked)
    }

    /**
     * With LiveJam built in, the checks run in order: connected, device present, a special
     * hardware type, A2DP connected, then the mode. Without it, the asset pack gate runs first and
     * then the same chain. Example: DrumMachine is tapped, and the project has recording tracks
     * with `isCreativeLooper` false, so a confirmation to switch to the creative looper is shown
     * instead of opening it.
     */
    private fun handleLooperAction(action: LooperEntryAction) {
        val isReady = AppConfig.hasBuiltInLiveJam()
        if (isReady) {
            if (!deviceFinder.isConnected) {
                // Not connected
                showUnconnectedDialog()
                return
            }

            // Checks supported hardware
            val device = deviceFinder.currentJamUpDevice
            if (device == null) {
                showUnsupportedHardwareDialog()
                return
            }

            val sparkType = device.sparkType
            // A device whose type is unknown (null) is treated the same as an unsupported one.
            if (sparkType == null || !sparkType.isSpecialDevice()) {
                showUnsupportedHardwareDialog()
                return
            }

            // Bluetooth audio must be connected
            val bluetoothMac = deviceFinder.currentJamUpDevice?.audioBleAddress ?: ""
            val audioConnectivityState =
                savedDeviceRepository.getA2dpConnectivityState(bluetoothMac)

            // Any A2DP state other than STATE_CONNECTED, such as connecting or disconnecting,
            // counts as not connected.
            val isBluetoothAudioConnected = (audioConnectivityState == BluetoothProfile.STATE_CONNECTED)
            if (!isBluetoothAudioConnected) {
                // Suggesting user to connect Bluetooth audio
                showBluetoothAudioDialog()
                return
            }

            val project = deviceFinder.currentJamUpDevice?.looperProject
            if (project != null) {
                // The project's settings are logged only when a project exists.
                Logger.factory.log(
                    "[Looper] Project bpm: ${project.bpm}, beats: ${project.beats}, bars: ${project.bars}, " +
                            "numRecordingTracks: ${project.numRecordingTracks}, hasPerformedUndo: ${project.hasPerformedUndo}, " +
                            "isCreativeLooper: ${project.isCreativeLooper}"
                )
            }

            // Only a project that already holds recordings needs a confirmation; a null or empty
            // project opens either mode directly.
            val hasPreviousMode = (project != null && project.hasRecordingTracks())

            // Checks looper mode, true: groove, false: simple
            val isCreativeLooper = project?.isCreativeLooper ?: false

            // Handles free mode and groove mode
            when (action) {
                LooperEntryAction.FreeMode -> {
                    // A project of the other mode needs a switch confirmation
                    if (hasPreviousMode && isCreativeLooper) {
                        // To quick looper
                        showModeSwitchDialogFor(GlobalPlayerController.PlayerType.QuickLooper)
                        return
                    }

                    // The project, which may be null, is handed to the quick looper as is.
                    GlobalPlayerController.getInstance().showQuickLooper(project)

                    Analytics.logAnalyticEvent(AnalyticsEvents.factory.looperOpened("Simple"))
                }

                LooperEntryAction.DrumMachine -> {
                    // A project of the other mode needs a switch confirmation
                    if (hasPreviousMode && !isCreativeLooper) {
                        // To creative looper
                        showModeSwitchDialogFor(GlobalPlayerController.PlayerType.CreativeLooper)
                        return
                    }

                    // The project, which may be null, is handed to the creative looper as is.
                    GlobalPlayerController.getInstance().showCreativeLooper(project)

                    Analytics.logAnalyticEvent(AnalyticsEvents.factory.looperOpened("Groove"))
                }
            }
        } else {
            // Here the asset pack is checked before the connection, so a missing pack shows a
            // download popup even when no device is connected.
            val moduleId = ModuleName("LiveJamAssetPack")
            if (!odrViewModel.isModuleInstalled(moduleId)) {
                if (odrViewModel.isModuleDownloading(moduleId)) {
                    // Showing downloading message
                    val dialogRef = Ref.ObjectRef<ActionDialogFragment?>()

                    val dialog = createPopupBuilder(true)
                        .setIconRes(R.drawable.icon_chord)
                        .setTitleRes(R.string.t5)
                        .setDescriptionRes(R.string.r5)
                        .setActionTitle(R.string.s5, CancelDialogListener(dialogRef))
                        .build()
                    dialogRef.element = dialog

                    dialog?.show(childFragmentManager, null)
                } else {
                    // Showing dialog for downloading
                    val dialogRef = Ref.ObjectRef<ActionDialogFragment?>()

                    val builder = createPopupBuilder(false)
                    builder.setOtherActionTitle(R.string.n5, DismissDialogListener(dialogRef))
                    val dialog = builder
                        .setIconRes(R.drawable.icon_chord)
                        .setTitleRes(R.string.p5)
                        .setDescriptionRes(R.string.m5)
                        .setActionTitle(R.string.o5, SongActionClickListener(dialogRef, this, moduleId))
                        .build()
                    dialogRef.element = dialog

                    dialog?.show(childFragmentManager, null)
                }

                // Either asset pack popup ends the handler before any device checks.
                return
            }

            // Reached only once the pack is installed; from here the checks match the built-in
            // branch.
            if (!deviceFinder.isConnected) {
                // Not connected
                showUnconnectedDialog()
                return
            }

            // Checks supported hardware
            val device = deviceFinder.currentJamUpDevice
            if (device == null) {
                showUnsupportedHardwareDialog()
                return
            }

            val sparkType = device.sparkType
            if (sparkType == null || !sparkType.isSpecialDevice()) {
                showUnsupportedHardwareDialog()
                return
            }

            // Bluetooth audio must be connected
            val bluetoothMac = deviceFinder.currentJamUpDevice?.audioBleAddress ?: ""
            val audioConnectivityState =
                savedDeviceRepository.getA2dpConnectivityState(bluetoothMac)

            val isBluetoothAudioConnected = (audioConnectivityState == BluetoothProfile.STATE_CONNECTED)
            if (!isBluetoothAudioConnected) {
                // Suggesting user to connect Bluetooth audio
                showBluetoothAudioDialog()
                return
            }

            val project = deviceFinder.currentJamUpDevice?.looperProject
            if (project != null) {
                Logger.factory.log(
                    "[Looper] Project bpm: ${project.bpm}, beats: ${project.beats}, bars: ${project.bars}, " +
                            "numRecordingTracks: ${project.numRecordingTracks}, hasPerformedUndo: ${project.hasPerformedUndo}, " +
                            "isCreativeLooper: ${project.isCreativeLooper}"
                )
            }

            // Same rule as the built-in branch: only a project with recordings can trigger the
            // mode switch confirmation.
            val hasPreviousMode = (project != null && project.hasRecordingTracks())

            // Checks looper mode, true: groove, false: simple
            val isCreativeLooper = project?.isCreativeLooper ?: false

            // Handles free mode and groove mode
            when (action) {
                LooperEntryAction.FreeMode -> {
                    // A project of the other mode needs a switch confirmation
                    if (hasPreviousMode && isCreativeLooper) {
                        // To quick looper
                        showModeSwitchDialogFor(GlobalPlayerController.PlayerType.QuickLooper)
                        return
                    }

                    GlobalPlayerController.getInstance().showQuickLooper(project)

                    Analytics.logAnalyticEvent(AnalyticsEvents.factory.looperOpened("Simple"))
                }

                LooperEntryAction.DrumMachine -> {
                    // A project of the other mode needs a switch confirmation
                    if (hasPreviousMode && !isCreativeLooper) {
                        // To creative looper
                        showModeSwitchDialogFor(GlobalPlayerController.PlayerType.CreativeLooper)
                        return
                    }

                    GlobalPlayerController.getInstance().showCreativeLooper(project)

                    Analytics.logAnalyticEvent(AnalyticsEvents.factory.looperOpened("Groove"))
                }
            }
        }
    }

    /**
     * Shares layout V5 with the unsupported-hardware and Bluetooth dialogs; the tag is the dialog
     * class's simple name.
     */
    private fun showUnconnectedDialog() {
        // Dismisses old dialog if user presses button many times
        dialog?.dismissAllowingStateLoss()

        // Creates dialog
        dialog = ActionDialogFragment.newBuilder()
            .setLayoutRes(R.layout.V5)
            .setTitleString(getString(R.string.X3))
            .setDescriptionRes(R.string.W3)
            .setActionTitle(R.string.V3, View.OnClickListener { onUnconnectedConnectClicked(it) })
            .setNegativeTitle(R.string.U3, View.OnClickListener { onUnconnectedCancelClicked(it) })
            .build()
        dialog?.show(childFragmentManager, ActionDialogFragment::class.java.simpleName)

        Analytics.logAnalyticEvent(AnalyticsEvents.factory.dialogShown("Unconnected"))
    }

    private fun onUnconnectedConnectClicked(view: View) {
        // Dismisses whatever the shared field holds, which is this dialog unless another `show*`
        // call replaced it.
        dialog?.dismiss()

        // Goes through the static `MainActivity.instance`, not through this fragment's own
        // activity.
        MainActivity.instance.openConnectionPage()
    }

    private fun onUnconnectedCancelClicked(view: View) {
        dialog?.dismiss()
    }

    /**
     * The target player type is captured by the confirm button's lambda; this dialog uses layout
     * U5 instead of V5.
     */
    private fun showModeSwitchDialogFor(playerType: GlobalPlayerController.PlayerType) {
        // Dismisses old dialog if user presses button many times
        dialog?.dismissAllowingStateLoss()

        // Creates dialog
        dialog = ActionDialogFragment.newBuilder()
            .setLayoutRes(R.layout.U5)
            .setTitleString(getString(R.string.d4))
            .setDescriptionRes(R.string.b4)
            .setActionTitle(R.string.c4, View.OnClickListener { onModeSwitchClicked(playerType, it) })
            .setNegativeTitle(R.string.a4, View.OnClickListener { onModeSwitchCancelClicked(it) })
            .build()
        dialog?.show(childFragmentManager, ActionDialogFragment::class.java.simpleName)

        Analytics.logAnalyticEvent(AnalyticsEvents.factory.dialogShown("Switch Modes"))
    }

    /**
     * Confirming opens the chosen looper with `project = null`, so the existing project of the
     * other mode is not passed on. Any player type other than the two loopers only dismisses the
     * dialog.
     */
    private fun onModeSwitchClicked(
        playerType: GlobalPlayerController.PlayerType,
        view: View
    ) {
        dialog?.dismiss()

        when (playerType) {
            GlobalPlayerController.PlayerType.QuickLooper -> {
                GlobalPlayerController.getInstance().showQuickLooper(project = null)

                Analytics.logAnalyticEvent(AnalyticsEvents.factory.looperOpened("Simple"))
            }

            GlobalPlayerController.PlayerType.CreativeLooper -> {
                GlobalPlayerController.getInstance().showCreativeLooper(project = null)

                Analytics.logAnalyticEvent(AnalyticsEvents.factory.looperOpened("Groove"))
            }

            else -> {
                // Nothing to do
            }
        }
    }

    private fun onModeSwitchCancelClicked(view: View) {
        dialog?.dismiss()
    }

    /**
     * Shown when no device is found or its type is not a special device; its confirm button also
     * leads to the connection page.
     */
    private fun showUnsupportedHardwareDialog() {
        // Dismisses old dialog if user presses button many times
        dialog?.dismissAllowingStateLoss()

        // Creates dialog
        dialog = ActionDialogFragment.newBuilder()
            .setLayoutRes(R.layout.V5)
            .setTitleString(getString(R.string.M4))
            .setDescriptionRes(R.string.L4)
            .setActionTitle(R.string.K4, View.OnClickListener { onUnsupportedConnectClicked(it) })
            .setNegativeTitle(R.string.J4, View.OnClickListener { onUnsupportedCancelClicked(it) })
            .build()
        dialog?.show(childFragmentManager, ActionDialogFragment::class.java.simpleName)

        Analytics.logAnalyticEvent(AnalyticsEvents.factory.dialogShown("Unsupported Hardware"))
    }

    private fun onUnsupportedConnectClicked(view: View) {
        dialog?.dismiss()

        MainActivity.instance.openConnectionPage()
    }

    private fun onUnsupportedCancelClicked(view: View) {
        dialog?.dismiss()
    }

    /**
     * Shown when the device's audio address is not A2DP connected; its confirm button opens the
     * system Bluetooth settings.
     */
    private fun showBluetoothAudioDialog() {
        // Dismisses old dialog if user presses button many times
        dialog?.dismissAllowingStateLoss()

        // Creates dialog
        dialog = ActionDialogFragment.newBuilder()
            .setLayoutRes(R.layout.V5)
            .setTitleString(getString(R.string.T3))
            .setDescriptionRes(R.string.S3)
            .setActionTitle(R.string.R3, View.OnClickListener { onBluetoothSettingsClicked(it) })
            .setNegativeTitle(R.string.Q3, View.OnClickListener { onBluetoothCancelClicked(it) })
            .build()
        dialog?.show(childFragmentManager, ActionDialogFragment::class.java.simpleName)

        Analytics.logAnalyticEvent(AnalyticsEvents.factory.dialogShown("Connect to Bluetooth Audio"))
    }

    private fun onBluetoothSettingsClicked(view: View) {
        dialog?.dismiss()

        // Opens Bluetooth settings
        MainActivity.instance.openBluetoothSettings()
    }

    private fun onBluetoothCancelClicked(view: View) {
        dialog?.dismiss()
    }

    /**
     * A plain `() -> Unit`, so it can be given to the popup builder as an action. On invoke it
     * dismisses the popup through the holder, logs a cancel, and opens the landing page anyway. It
     * disconnects the current device only when `disconnectOnCancel` is true.
     */
    class CancelClickAction(
        private val dialogRef: Ref.ObjectRef<Popup2BtnsAndIconFragment?>,
        private val disconnectOnCancel: Boolean,
        private val finder: JamUpDeviceFinder,
        private val fragment: SongFragment
    ) : () -> Unit {

        /**
         * The popup is dismissed before navigating, so the landing page is not shown under it.
         */
        override fun invoke() {
            dialogRef.element?.dismissAllowingStateLoss()

            Analytics.logFirmwareUpdate("Cancel", false)

            // Shows detail page
            fragment.activity?.addFragment(SongHostFragment.getSongFragmentId(), fragment, JheLandingFragment.newInstance())

            if (disconnectOnCancel) {
                finder.currentJamUpDevice?.disconnect()
            }
        }
    }

    /**
     * Dismisses the popup through the holder; when `skipOpen` is false, it also logs the detail
     * choice with `vaiConnected` and opens `url` in the given activity.
     */
    class DetailClickAction(
        private val dialogRef: Ref.ObjectRef<Popup2BtnsAndIconFragment?>,
        private val skipOpen: Boolean,
        private val vaiConnected: Boolean,
        private val activity: Activity,
        private val url: String
    ) : () -> Unit {

        override fun invoke() {
            dialogRef.element?.dismissAllowingStateLoss()

            if (!skipOpen) {
                Analytics.logFirmwareUpdate("Detail", vaiConnected)

                activity.openUrl(url)
            }
        }
    }

    /**
     * Marks the LiveJam prompt as handled without starting a download; after that,
     * `setUserVisibleHint` never shows the prompt again.
     */
    class AcceptClickListener(
        private val dialogRef: Ref.ObjectRef<ActionDialogFragment?>,
        private val fragment: SongFragment
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            dialogRef.element?.dismissAllowingStateLoss()

            fragment.preferenceStorage.setLiveJamPromptHandled(true)
        }
    }

    /**
     * `songKey` is the asset pack module to download. The flag is set before the download starts,
     * so the prompt stays handled whatever the download's outcome.
     */
    class ConnectClickListener(
        private val dialogRef: Ref.ObjectRef<ActionDialogFragment?>,
        private val fragment: SongFragment,
        private val songKey: ModuleName
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            dialogRef.element?.dismissAllowingStateLoss()

            fragment.preferenceStorage.setLiveJamPromptHandled(true)
            fragment.odrViewModel.downloadModule(fragment.requireContext(), songKey)
        }
    }

    /**
     * Exposes a factory and a helper for reading a fragment's private asset pack view model.
     */
    companion object {

        /**
         * Takes no arguments, so every instance starts with the same empty state.
         */
        fun newInstance(): SongFragment {
            return SongFragment()
        }

        /** The asset pack model of the fragment, for the download button's listener. */
        fun getOdrViewModelOf(fragment: SongFragment): OdrViewModel = fragment.odrViewModel
    }
}
