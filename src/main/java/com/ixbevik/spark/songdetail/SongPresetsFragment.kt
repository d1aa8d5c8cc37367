/*
 * Shows the cloud presets linked to one song: they are fetched by song id a page at a time into a
 * PageAccumulator and shown through a MultiTypeAdapter as a share header, preset rows or a single
 * empty-state row. Arguments are read in onCreate and the view is inflated in onCreateView.
 * onActivityCreated then wires the scroll pager and observers and starts the first fetch, so the
 * binding and adapter exist before results arrive. Row taps go through handleItemClicked, which
 * checks for a paid product, then the device and firmware, before previewing on the amp or opening
 * the download flow. selectedPreset ties the preview to song playback. The header's options popup
 * lets a signed-in user upload the amp's current preset or pick one of their own, and both results
 * are put at the top of the cached list.
 */
package com.ixbevik.spark.songdetail

import app.analytics.AnalyticsEvents
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.looper2.VelvaNixViewModel
import base.BaseFragment
import app.repository.BillingRepository
import host.SongDetailHost
import com.google.gson.Gson
import com.ixbevik.spark.AppRouter
import app.helpers.DismissDialogOnClickListener
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.showGeneralToast
import com.ixbevik.spark.architecture.model.data.BillingResponse
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.common.PresetItemClickAction
import com.ixbevik.spark.architecture.model.data.common.PresetItemData
import com.ixbevik.spark.architecture.model.data.common.PresetItemType
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository
import com.ixbevik.spark.architecture.view.widget.createPopupBuilder
import com.ixbevik.spark.architecture.view.widget.firmwareUrlFor
import com.ixbevik.spark.ble.getDeviceIconRes
import app.preset.VocalEffectTags
import com.ixbevik.spark.DismissDialogClickListener
import com.ixbevik.spark.architecture.viewmodel.profile.PresetShareViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.song.VelvaNixViewModelImpl
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.ble.hasPresetType
import com.ixbevik.spark.cloud.SparkCloudResponseHandler
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.model.FxCompatibility
import com.ixbevik.spark.network.dto.safeCall
import com.ixbevik.spark.preset.PresetManager2
import com.ixbevik.spark.preset.dialog.DownloadPresetDialogFragment
import com.ixbevik.spark.song.VideoRichInfo
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.evretia.CloudAuthManager
import com.ixbevik.spark.evretia.dto.CloudPreset
import com.ixbevik.spark.evretia.dto.DordaZoType
import com.ixbevik.spark.evretia.network.EvreTiaApiService
import com.ixbevik.spark.utilities.ActionTypeResolver
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.MessageDialogFragment
import com.ixbevik.spark.utilities.PopupActions
import com.ixbevik.spark.utilities.PageAccumulator
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.setupCategoryPicker
import com.ixbevik.spark.view.Popup2BtnsAndIconFragment
import app.ui.binding.ProgressListBinding5
import app.ui2.TrimInfoDialog
import app.di.ViewModelFactory
import app.helpers.CancelPopupAction
import app.helpers.CancelPopupAction2
import app.helpers.ConfirmPopupAction
import app.helpers.DismissAndOpenClickListener
import app.helpers.DismissPopupAction
import app.helpers.addFooterIfAbsent
import app.helpers.showPresetPaywall
import app.helpers.showShareDialog
import app.helpers.toPresetItemData
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.ItemType
import app.model.DordaZoTypes
import app.multitype.Diffable
import app.multitype.MultiTypeAdapter
import result.ApiResult
import org.json.JSONObject
import app.preset.OriginPresetState
import app.preset.PresetEditorDialog
import app.preset.buildUploadForm
import presetlist.PresetItemDelegate
import app.device.TagAdapter
import app.device.TagPickerDialog
import app.device.JamUpPresetApplier
import app.render.createPreset
import app.render.renderPresetBitmap
import app.viewmodel.factory.PresetShareView
import kotlin.jvm.internal.Ref

/**
 * PopupActions.ActionHandler lets the options popup opened by showVelvaNixOptions deliver the
 * chosen entry to onActionSelected.
 */
class SongPresetsFragment : BaseFragment(), PopupActions.ActionHandler, SongDetailHost {
    companion object Factory {
        private const val BUNDLE_KEY_VIDEO_INFO = "bundle_key_video_info"

        /**
         * The info may be null. Then every fetch returns before calling the service, so no preset
         * rows are ever loaded.
         */
        fun newInstance(info: VideoRichInfo?): SongPresetsFragment {
            val fragment = SongPresetsFragment()
            val args = Bundle()
            args.putParcelable(BUNDLE_KEY_VIDEO_INFO, info)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Injected members must be set before first use; the lazy view models below read
     * viewModelFactory when first accessed.
     */
    @Inject lateinit var viewModelFactory: ViewModelFactory
    @Inject lateinit var evreTiaApiService: EvreTiaApiService
    @Inject lateinit var gson: Gson
    @Inject lateinit var billingRepository: BillingRepository
    @Inject lateinit var cloud: PGEvreTia
    @Inject lateinit var deviceFinder: JamUpDeviceFinder
    @Inject lateinit var evreTiaPreviewHelper: JamUpPresetApplier
    @Inject lateinit var savedDeviceRepository: SavedDeviceRepository

    /**
     * Scoped to the parent fragment, so this instance is shared with the parent and its other
     * children. requireParentFragment throws if this fragment is not hosted inside another
     * fragment.
     */
    private val songDetailViewModel: SongDetailViewModel by lazy {
        val vmStoreOwner = requireParentFragment()
        ViewModelProvider(vmStoreOwner, viewModelFactory).get(SongDetailViewModelImpl::class.java)
    }

    /**
     * Scoped to this fragment; its presetShareState is observed in observePresets and completes
     * the flow started by sharePreset.
     */
    private val presetShareViewModel: PresetShareView by lazy {
        ViewModelProvider(this, viewModelFactory).get(PresetShareViewModelImpl::class.java)
    }

    /**
     * Scoped to this fragment; receives the optimistic like updates built by setPresetLiked.
     */
    private val profilePresetViewModel: SongDetailView by lazy {
        ViewModelProvider(this, viewModelFactory).get(ProfilePresetViewModelImpl::class.java)
    }
    /**
     * The share header and the song-preset delegate both open the options popup, and preset rows
     * send their clicks to handleItemClicked. Lazy because layoutInflater needs the fragment to be
     * attached.
     */
    private val presetAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(
            layoutInflater,
            *arrayOf(
                ShareItemDelegate({ showVelvaNixOptions() }),
                SongPresetAdapterDelegate({ showVelvaNixOptions() }),
                PresetItemDelegate(::handleItemClicked, false),
                ItemType()
            )
        )
    }
    /**
     * Nothing in this class assigns categoryIndex, so it stays 0 for the category list, the
     * default category and the effect-name lookup.
     */
    private var categoryIndex: Int = 0
    /**
     * Read once when the fragment is constructed and never recomputed; uploadPreset creates
     * presets of this type.
     */
    private val presetType = JamUpConst.PresetType.ofIndex(categoryIndex)

    /**
     * Shared by the share and download flows; each flow replaces the reference with its own dialog
     * before showing it.
     */
    private var loadingDialog: TrimInfoDialog? = null
    private var videoInfo: VideoRichInfo? = null
    /**
     * The preset being previewed. Rows whose id matches it are built with the previewing flag, and
     * onPreviewChanged reapplies or stops it as playback changes.
     */
    private var selectedPreset: CloudPreset? = null

    private lateinit var songTonesBinding: ProgressListBinding5
    private var presetMenu: PresetEditorDialog<*>? = null
    private lateinit var velvaNixViewModel: VelvaNixViewModel
    /**
     * Collects every page fetched so far. pageCount selects the next page to request, and hasMore
     * stops loadNext once the last page is in.
     */
    private val presetCache = PageAccumulator<CloudPreset>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoInfo = arguments?.getParcelable(BUNDLE_KEY_VIDEO_INFO)
        // Activity-scoped, so its outputLevel state is shared with other screens of the same
        // activity and drives this screen's progress bar.
        velvaNixViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(VelvaNixViewModelImpl::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        songTonesBinding = DataBindingUtil.inflate(layoutInflater, R.layout.Z5, container, false)
        return songTonesBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Launched in the fragment's lifecycleScope, so collection keeps going until the fragment
        // itself is destroyed, not only its view.
        lifecycleScope.launch {
            billingRepository.observeBillingState().collect {
                if (it is BillingResponse.PurchasesSuccess) {
                    // Forces every row to rebind after a successful purchase; the item list itself
                    // is not rebuilt here.
                    presetAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Order matters: setupUI attaches the adapter before the observers can post state and before
     * fetchPreset fills the list.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupUI()
        observePresets()
        fetchPreset()
    }

    override fun onActionSelected(popup: PopupActions, action: String) {
        // Actions are matched by their position in R.array.z, the same array that
        // showVelvaNixOptions displays. Index 0 opens the upload editor and index 1 opens the
        // user's own presets, so reordering the array changes the behaviour.
        val actionArray = requireContext().resources.getStringArray(R.array.z).toList()
        // Strings are compared by equality, so any other entry selected from the popup does
        // nothing.
        when (action) {
            actionArray[0] -> showPresetMenu()
            actionArray[1] -> showMyPresetsDialog()
        }
    }

    private fun setupUI() {
        // Held in the listener's closure so a second idle event can see the previous load still
        // running and skip starting another.
        var loadMoreJob: Job? = null
        songTonesBinding.itemList.apply {
            adapter = presetAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Paging is checked when scrolling comes to rest at the end.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Load the next page once the last item is visible and no load is running
                        when (val manager = layoutManager) {
                            is LinearLayoutManager -> {
                                // itemCount includes the header row. For example, with a header
                                // and 20 presets the last position must be 20 before the next page
                                // is requested.
                                if (manager.findLastVisibleItemPosition() != manager.itemCount - 1) return
                                if (loadMoreJob?.isCompleted == false) return
                            }
                            is StaggeredGridLayoutManager -> {
                                // A staggered grid reports one last position per span; the largest
                                // of them stands for the end of the list.
                                if (manager.findLastVisibleItemPositions(IntArray(manager.spanCount))
                                        .maxOrNull() != manager.itemCount - 1) return
                                if (loadMoreJob?.isCompleted == false) return
                            }
                            else -> throw IllegalStateException("unsupported LayoutManager type")
                        }
                        presetAdapter.addFooterIfAbsent()
                        // loadNext returns its Job at once; keeping it lets the isCompleted check
                        // above block overlapping page loads.
                        loadMoreJob = loadNext()
                    }
                }
            })
        }
    }

    private fun observePresets() {
        // Playback changes drive onPreviewChanged, which pauses or resumes the amp preview of
        // selectedPreset.
        songDetailViewModel.isVideoPlaying.observe(viewLifecycleOwner) { onPreviewChanged(it) }

        // A null state leaves visibility unchanged. Loading shows only the progress bar; any other
        // state shows only the list.
        velvaNixViewModel.outputLevel.observe(viewLifecycleOwner, Observer { state ->
            val viewToShow: View = state?.run {
                when (state) {
                    State.Loading -> songTonesBinding.progressBar
                    else -> songTonesBinding.itemList
                }
            } ?: return@Observer
            songTonesBinding.progressBar.visibility =
                if (viewToShow === songTonesBinding.progressBar) View.VISIBLE else View.GONE
            songTonesBinding.itemList.visibility =
                if (viewToShow === songTonesBinding.itemList) View.VISIBLE else View.GONE
        })

        // Success carries a Pair of the share Uri and the preset; the casts throw if the payload
        // has any other shape. States other than Success and Error leave the loading dialog up.
        presetShareViewModel.presetShareState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is State.Success -> {
                    loadingDialog?.dismissAllowingStateLoss()
                    val data = state.data as Pair<*, *>
                    showShareDialog(data.first as Uri, data.second as CloudPreset)
                }
                is State.Error -> {
                    loadingDialog?.dismissAllowingStateLoss()
                    activity?.showGeneralToast(getString(R.string.D1))
                }
                else -> {}
            }
        }
    }

    /**
     * The loading state is set on the caller's thread before the request runs on the IO
     * dispatcher. The page requested comes from presetCache.pageCount, so a repeat call continues
     * from the cache's current page rather than restarting.
     */
    private fun fetchPreset() {
        updateLoadingState(true)
        lifecycleScope.launch(Dispatchers.IO) {
            fetchPresetsInternal(true, true)
        }
    }

    /**
     * showLoading decides whether a success clears the loading state. isInitialLoad decides
     * whether a failure replaces the list with the empty row; failed page loads leave the shown
     * rows as they are.
     */
    private suspend fun fetchPresetsInternal(showLoading: Boolean, isInitialLoad: Boolean) {
        if (videoInfo == null) return
        safeCall {
            // A missing video id is sent as an empty song id.
            val songId = videoInfo?.videoInfo?.vid ?: ""
            when (val result = evreTiaApiService.getPresetBySongId(songId, getPresetTypeName(), presetCache.pageCount)) {
                is ApiResult.Success -> withContext(Dispatchers.Main) {
                    if (showLoading) updateLoadingState(false)
                    // The returned list is what gets shown. The share header row is put in front
                    // only when at least one preset exists.
                    val list = presetCache.appendItems(result.data)
                    if (list.isEmpty()) {
                        presetAdapter.updateItems(listOf(SongPresetEmptyViewData))
                    } else {
                        presetAdapter.updateItems(listOf(SharePresetViewData) + list.map {
                            // A row is marked as previewing when its id matches selectedPreset, so
                            // the preview highlight survives page loads.
                            it.toPresetItemData(PresetItemType.SongPreset, billingRepository, it.id == selectedPreset?.id)
                        }.toList())
                    }
                }
                is ApiResult.Failure -> {
                    // The Failure branch still runs on the calling dispatcher, so it must switch
                    // to Main before touching views.
                    if (isInitialLoad) {
                        withContext(Dispatchers.Main) {
                            updateLoadingState(false)
                            presetAdapter.updateItems(listOf(SongPresetEmptyViewData))
                        }
                    }
                }
            }
        }
    }

    private fun getPresetTypeName(): String {
        // The effects that the amp's chain at categoryIndex cannot play, joined; an empty string
        // when there are none.
        return VocalEffectTags.joinTags(VocalEffectTags.getEffectNames(deviceFinder.sparkType, categoryIndex)) ?: ""
    }

    /**
     * adapterPosition is used only by the Like action; other actions look rows up by preset id or
     * ignore position.
     */
    private fun handleItemClicked(itemData: PresetItemData, action: PresetItemClickAction, adapterPosition: Int) {
        when (action) {
            is PresetItemClickAction.Preview -> {
                val finder = deviceFinder
                val stDspIds: List<String> = itemData.presetInfo.presetMeta?.dspIds ?: listOf()
                // A preset tied to a paid product always shows the paywall instead, and the return
                // skips every device check below.
                itemData.relatedPaidProduct?.apply {
                    this@SongPresetsFragment.showPresetPaywall(this, "Music Page", itemData.presetInfo)
                    return
                }

                // The checks run in order: amp connected, DSP ids known to the app, firmware able
                // to run them, amp supports the preset's chain type, then the DSP and path checks.
                // Only a preset that passes all of them is previewed.
                if (!MainActivity.instance.hasJamUpDevice()) {
                    MainActivity.instance.showConnectDialog()
                } else if (!FxCompatibility.isKnownDspIdList(stDspIds)) {
                    activity?.let { activity ->
                        val popupRef = Ref.ObjectRef<ActionDialogFragment>()
                        val builder = createPopupBuilder(false)
                        builder.setOtherActionTitle(R.string.E1, DismissDialogClickListener(popupRef))
                        val dialog = builder
                            .setIconRes(R.drawable.ic_spark_app_update)
                            .setTitleRes(R.string.H1)
                            .setDescriptionRes(R.string.F1)
                            .setActionTitle(R.string.G1, DismissAndOpenClickListener(popupRef, activity))
                            .build()
                        popupRef.element = dialog
                        dialog.show(childFragmentManager, null)
                    }
                } else if (!FxCompatibility.isCompatibleWithFirmware(finder.currentJamUpDevice, stDspIds)) {
                    // Offers a firmware update whose link depends on the device type and on
                    // isVaiConnected, or a cancel action that gets the device finder.
                    val sparkType = finder.sparkType
                    val text2 = R.string.J1
                    activity?.let { activity ->
                        val popupRef = Ref.ObjectRef<Popup2BtnsAndIconFragment?>()
                        val dialog = Popup2BtnsAndIconFragment.Builder()
                            .setIconRes(sparkType.getDeviceIconRes())
                            .setTitle(activity.resources.getString(R.string.K1))
                            .setDescription(activity.resources.getString(text2))
                            .setDefaultAction(
                                activity.resources.getString(R.string.L1),
                                DismissPopupAction(popupRef, false, false, activity, sparkType.firmwareUrlFor(finder.isVaiConnected()))
                            )
                            .setOtherAction(
                                activity.resources.getString(R.string.I1),
                                CancelPopupAction2(popupRef, false, finder)
                            )
                            .build()
                        popupRef.element = dialog
                        dialog.show(childFragmentManager, null)
                    }
                } else {
                    val sparkType = finder.sparkType
                    // A preset with no signal chain type is treated as DordaZo1.
                    val type = itemData.presetInfo.dordaZoType?.let { DordaZoTypes.toPresetType(it) } ?: JamUpConst.PresetType.DordaZo1
                    if (hasPresetType(sparkType, type)) {
                        // When either hasCompatibleDsp or isPathSupported returns true, the
                        // confirm popup is shown and no preview starts; the preview runs only when
                        // both return false.
                        if (FxCompatibility.hasCompatibleDsp(finder.currentJamUpDevice, stDspIds)) {
                            AppRouter.showConfirmPopup()
                        } else if (FxCompatibility.isPathSupported(
                                finder.sparkType, itemData.presetInfo.dordaZoType?.let { DordaZoTypes.toIndex(it) } ?: 0, stDspIds)) {
                            AppRouter.showConfirmPopup()
                        } else {
                            // Tapping the row already previewing ends the preview: the selection
                            // is cleared, the amp's previous presets are restored and the row is
                            // unmarked.
                            if (itemData.isPreviewing) {
                                selectedPreset = null
                                stopPreview()
                                setPreviewState(itemData.presetInfo, false)
                            } else {
                                // The selection is set before the result is known. The callback
                                // marks the row with the fetched preset when one was loaded, or
                                // with the row's own data otherwise.
                                selectedPreset = itemData.presetInfo
                                onStartPreview(itemData.presetInfo) { (canPreview, preset) ->
                                    setPreviewState(preset ?: itemData.presetInfo, canPreview)
                                }
                            }
                        }
                    } else {
                        // Shown on the activity's fragment manager rather than this fragment's
                        // child manager, and only when AppRouter has an activity.
                        AppRouter.activity?.apply {
                            val popupRef = Ref.ObjectRef<ActionDialogFragment>()
                            val dialog = ActionDialogFragment.newBuilder()
                                .setLayoutRes(R.layout.M5)
                                .setTitleRes(R.string.Jf)
                                .setDescriptionRes(R.string.If)
                                .setActionTitle(R.string.Hf, DismissDialogOnClickListener(popupRef))
                                .build()
                            popupRef.element = dialog
                            dialog.show(supportFragmentManager, null)
                        }
                    }
                }
            }
            is PresetItemClickAction.Share -> sharePreset(itemData.presetInfo)
            is PresetItemClickAction.Download -> {
                // Downloading runs the same paywall and DSP-id checks as preview but does not
                // check that an amp is connected.
                val finder = deviceFinder
                val stDspIds: List<String> = itemData.presetInfo.presetMeta?.dspIds ?: listOf()
                itemData.relatedPaidProduct?.apply {
                    this@SongPresetsFragment.showPresetPaywall(this, "Music Page", itemData.presetInfo)
                    return
                }
                if (!FxCompatibility.isKnownDspIdList(stDspIds)) {
                    activity?.let { activity ->
                        val popupRef = Ref.ObjectRef<ActionDialogFragment>()
                        val builder = createPopupBuilder(false)
                        builder.setOtherActionTitle(R.string.E1, DismissDialogClickListener(popupRef))
                        val dialog = builder
                            .setIconRes(R.drawable.ic_spark_app_update)
                            .setTitleRes(R.string.H1)
                            .setDescriptionRes(R.string.F1)
                            .setActionTitle(R.string.G1, DismissAndOpenClickListener(popupRef, activity))
                            .build()
                        popupRef.element = dialog
                        dialog.show(childFragmentManager, null)
                    }
                } else if (FxCompatibility.isCompatibleWithFirmware(finder.currentJamUpDevice, stDspIds)) {
                    if (FxCompatibility.hasCompatibleDsp(finder.currentJamUpDevice, stDspIds)) {
                        AppRouter.showConfirmPopup()
                    } else if (FxCompatibility.isPathSupported(finder.sparkType, itemData.presetInfo.dordaZoType?.let { DordaZoTypes.toIndex(it) } ?: 0, stDspIds)) {
                        AppRouter.showConfirmPopup()
                    } else {
                        // Reached only when both the DSP and path checks return false, the same
                        // outcome that starts a preview above.
                        onDownloadPreset(itemData.presetInfo)
                    }
                } else {
                    val sparkType = finder.sparkType
                    val text2 = R.string.J1
                    activity?.let { activity ->
                        val popupRef = Ref.ObjectRef<Popup2BtnsAndIconFragment>()
                        val dialog = Popup2BtnsAndIconFragment.Builder()
                            .setIconRes(sparkType.getDeviceIconRes())
                            .setTitle(activity.resources.getString(R.string.K1))
                            .setDescription(activity.resources.getString(text2))
                            .setDefaultAction(
                                activity.resources.getString(R.string.L1),
                                ConfirmPopupAction(popupRef, false, false, activity, sparkType.firmwareUrlFor(finder.isVaiConnected()))
                            )
                            .setOtherAction(
                                activity.resources.getString(R.string.I1),
                                CancelPopupAction(popupRef, false, finder)
                            )
                            .build()
                        popupRef.element = dialog
                        dialog.show(childFragmentManager, null)
                    }
                }
            }
            is PresetItemClickAction.Like -> {
                // Liking requires sign-in. The like is toggled from the row's current flag, and
                // the analytic event is sent only when liking, not when unliking.
                if (!cloud.isLoggedIn) cloud.showSignIn(this@SongPresetsFragment, source = "SmartTone") else {
                    val userLiked = itemData.presetInfo.isUserLiked
                    setPresetLiked(!userLiked, itemData.presetInfo, adapterPosition)
                    if (!userLiked) AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.presetLike(itemData.presetInfo, "SmartTone"))
                }
            }
            else -> {}
        }
    }

    /**
     * A finished download calls fetchPreset again and logs the download event; applying the preset
     * from the dialog logs a preview event.
     */
    private fun showDownloadPresetDialog(cloudPreset: CloudPreset) {
        DownloadPresetDialogFragment.newInstance(cloudPreset, object : DownloadPresetDialogFragment.DownloadPresetListener {
                override fun onPresetApplied() {
                    AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.presetPreview(cloudPreset, "SmartTone"))
                }

                override fun onPresetDownloaded() {
                    fetchPreset()
                    AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.presetDownload(cloudPreset, "SmartTone"))
                }
            }).show(childFragmentManager, DownloadPresetDialogFragment::class.java.simpleName)
    }

    private fun showMyPresetsDialog() {
        // The chosen preset goes to the top of the list through updatePresetList, the same path a
        // finished upload takes.
        MyPresetsDialogFragment.newInstance(videoInfo, object : MyPresetsDialogFragment.SongPresetListener {
            override fun onPresetSelected(cloudPreset: CloudPreset) {
                updatePresetList(cloudPreset)
            }
        }).show(childFragmentManager, MyPresetsDialogFragment::class.simpleName)
    }

    private fun setPresetLiked(isLiked: Boolean, cloudPreset: CloudPreset, adapterPosition: Int) {
        // The count is adjusted locally rather than fetched: with 5 likes, liking gives 6 and
        // unliking gives 4. A null count is taken as 0, so unliking it gives -1.
        val likedCount = (cloudPreset.numLikes ?: 0) + if (isLiked) 1 else -1
        // The updated copy is sent first, then the liked flag, preset id and row position are
        // passed to onDownloadResult.
        profilePresetViewModel.onPresetUpdated(cloudPreset.copy(isUserLiked = isLiked, numLikes = likedCount))
        profilePresetViewModel.onDownloadResult(isLiked, cloudPreset.id, adapterPosition)
    }

    private fun stopPreview() {
        // Puts back the presets the applier saved before the preview, so the amp returns to its
        // earlier state.
        evreTiaPreviewHelper.restorePreviousPresets()
    }

    /**
     * Runs on lifecycleScope's main dispatcher, unlike fetchPreset which uses IO. When hasMore is
     * false the job completes at once without a request.
     */
    private fun loadNext() = lifecycleScope.launch {
        if (!presetCache.hasMore) return@launch
        fetchPresetsInternal(showLoading = false, isInitialLoad = false)
    }

    private fun uploadPreset(holder: OriginPresetState, editor: PresetEditorDialog<*>) {
        // The category is whatever the editor state holds, set from the default category in
        // showPresetMenu or from showCategoryPicker.
        val category = holder.parent.get()
        // Left uninitialized when the entered name is blank
        lateinit var presetName: String
        val inputName = holder.name.get()
        if (inputName != null && !inputName.isBlank() && inputName.length > 0) {
            presetName = inputName
        }
        val mainActivity = MainActivity.instance
        // The preset is built from the amp's current preset store with the type fixed at
        // construction, and its thumbnail is rendered from the same store.
        val created = mainActivity.presetStore.createPreset(presetType, presetName)
        created.thumbnail = mainActivity.presetStore.renderPresetBitmap(mainActivity)
        created.parent = category
        val uploadingDialog = TrimInfoDialog.createWithMessage(R.string.U)
        uploadingDialog.show(childFragmentManager, "UPLOAD")
        val onResponse = object : SparkCloudResponseHandler() {
            override fun onSuccess(result: JSONObject) {
                // The server's response is parsed as the new cloud preset and put at the top of
                // the list before the dialogs close.
                val cloudPreset: CloudPreset = gson.fromJson(result.toString(), CloudPreset::class.java)
                updatePresetList(cloudPreset)
                uploadingDialog.dismiss()
                // Closes the editor kept by showPresetMenu; the null-safe call covers an upload
                // started when no editor reference is held.
                presetMenu?.dismissAllowingStateLoss()
                activity?.showGeneralToast(created.name + " shared to EvreTia")
                val type = if (presetCache.items.isEmpty()) "First Uploader" else "Existing Preset"
                AnalyticsDispatcher.logEvent(
                    EventCategory.nameOf(EventCategory.BackingTrack), "SmartTone", Bundle().apply {
                        putString("Upload", "Current Preset")
                        putString("Type", type)
                    }
                )
            }

            override fun onError(errorCode: Int, data: Any?) {
                uploadingDialog.dismiss()
                // The message comes from the errorMessage field of a JSON body, as text followed
                // by the code in brackets for a String body (for example Timeout with 408 gives
                // Timeout(408)), or otherwise from a string resource formatted with the code.
                val msg: String = if (data is JSONObject) {
                    data["errorMessage"].toString()
                } else if (data is String) {
                    "$data($errorCode)"
                } else {
                    resources.getString(
                        R.string.Y,
                        errorCode
                    )
                }
                // Uses the same tag as the uploading dialog, which has already been dismissed at
                // this point.
                MessageDialogFragment().setMessage(
                    resources.getString(R.string.Z, msg)
                ).show(childFragmentManager, "UPLOAD")
                AnalyticsDispatcher.logEvent(EventCategory.nameWithSuffix(EventCategory.Effect,
                    "Error"
                ), "MoreButton", Bundle().apply {
                    putString("Message", msg)
                    putInt("Code", errorCode)
                })
            }

            override fun onCancel() {
                uploadingDialog.dismiss()
                super.onCancel()
            }
        }
        // Every upload from this screen is sent with the Chain1 type, whatever presetType holds.
        val chainType = DordaZoType.Chain1
        val songId = videoInfo?.videoInfo?.vid ?: ""
        val uploadEntity = created.buildUploadForm(chainType, editor.items, songId)
        cloud.uploadPreset(onResponse, uploadEntity)

        val selected = editor.items
        AnalyticsDispatcher.logEvent(
            EventCategory.nameOf(EventCategory.EvreTia),
            "Create", Bundle().apply {
                // The editor's chosen tags decide the analytic value: Tags only when at least one
                // was picked.
                putString("With", if (selected != null && !selected.isEmpty()) "Tags" else "Without Tags")
                putString("From", "SmartTone")
            }
        )
    }

    private fun sharePreset(preset: CloudPreset) {
        // The current user's uid may be null when no user is signed in; the event is logged either
        // way.
        AnalyticsDispatcher.logAnalyticEvent(
            AnalyticsEvents.presetShare(
                preset,
                CloudAuthManager.getInstance(requireContext()).run { currentUser?.uid },
                "SmartTone"
            )
        )
        loadingDialog = TrimInfoDialog.createWithOptionalMessage(R.layout.K1)
        loadingDialog?.show(childFragmentManager, null)
        // The result comes back through presetShareState, whose observer closes loadingDialog and
        // opens the share sheet or shows an error toast.
        presetShareViewModel.sharePreset(preset)
    }

    private fun showCategoryPicker(holder: OriginPresetState, context: Context) {
        val presetManager = PresetManager2.getInstance(MainActivity.instance)
        // Whether a device of the SPARK_EDGE type has been saved changes which categories are
        // offered and how indexes are counted.
        val hasSparkEdge = savedDeviceRepository.hasDeviceOfType(JamUpConst.SparkType.SPARK_EDGE)
        val categoryNames = presetManager.getCategories(categoryIndex, hasSparkEdge).map { it.name }
        // A state with no category is looked up by an empty name.
        val currentName = holder.parent.get()?.name ?: ""
        val selectedIndex = presetManager.indexOfCategory(categoryIndex, currentName, hasSparkEdge)
        Dialog(context).setupCategoryPicker(categoryNames, selectedIndex) { index ->
            holder.parent.set(presetManager.getCategories(categoryIndex, hasSparkEdge)[index])
        }.show()
    }

    private fun setPreviewState(cloudPreset: CloudPreset, isPreviewing: Boolean) {
        // Marks at most one row as previewing. The matching row also gets the given preset, which
        // may be the fully fetched copy; every other preset row is unmarked and non-preset rows
        // pass through unchanged.
        val items = presetAdapter.items as List<Diffable<*>>
        val updatedItems = items.map { item ->
            if (item is PresetItemData) {
                if (item.presetInfo.id == cloudPreset.id) {
                    item.copy(isPreviewing = isPreviewing, presetInfo = cloudPreset)
                } else {
                    item.copy(isPreviewing = false)
                }
            } else {
                item
            }
        }
        presetAdapter.updateItems(updatedItems)
    }

    private fun showPresetMenu() {
        // Does nothing when the fragment is detached. The editor opens with the amp's current
        // preset and the default category for categoryIndex.
        context?.let {
            val mainActivity = MainActivity.instance
            val category = PresetManager2.getInstance(mainActivity).getDefaultCategory(categoryIndex)
            // Kept so uploadPreset can close the editor after a successful upload.
            presetMenu = PresetEditorDialog.createBuilder(mainActivity)
                .setPreset(mainActivity.currentPreset, category)
                .setPrimaryAction(R.string.O9) { dialog, state -> uploadPreset(state, dialog) }
                .setCancelAction { }
                .setMoreAction(null) { _, state -> showCategoryPicker(state, it) }
                .setSecondaryAction(R.string.O) { dialog, _ -> showAddTagDialog(dialog) }
                .setAdapter(TagAdapter(arrayOf(), 6, true))
                .show(childFragmentManager)
        }
    }

    private fun showAddTagDialog(dialog: PresetEditorDialog<*>) {
        // Shown on the editor's own child manager, so the picker belongs to the editor dialog
        // rather than to this fragment.
        TagPickerDialog.create(dialog).show(dialog.childFragmentManager, "Add Tag")
    }

    /**
     * The list only holds preset summaries, so the full preset is fetched by id before the
     * download dialog opens. Error and cancel run the base handling and then close the loading
     * dialog.
     */
    private fun onDownloadPreset(preset: CloudPreset) {
        loadingDialog = TrimInfoDialog.createWithOptionalMessage(R.layout.K1)
        loadingDialog?.show(childFragmentManager, null)
        cloud.getPreset(object : SparkCloudResponseHandler() {
            override fun onSuccess(result: JSONObject) {
                loadingDialog?.dismissAllowingStateLoss()
                // Parsing and showing the dialog are launched in lifecycleScope, so they run on
                // the main dispatcher.
                lifecycleScope.launch {
                    val cloudPreset: CloudPreset =
                        gson.fromJson(result.toString(), CloudPreset::class.java)
                    showDownloadPresetDialog(cloudPreset)
                }
            }

            override fun onError(errorCode: Int, data: Any?) {
                super.onError(errorCode, data)
                loadingDialog?.dismissAllowingStateLoss()
            }

            override fun onCancel() {
                super.onCancel()
                loadingDialog?.dismissAllowingStateLoss()
            }
        }, preset.id)
    }

    private fun showVelvaNixOptions() {
        // Signed-out users are sent to sign-in first. Titles come from R.array.z and action types
        // from the integers in R.array.y, and the popup reports the chosen title to
        // onActionSelected.
        if (!cloud.isLoggedIn) {
            cloud.showSignIn(this, source = "Smart Tone")
        } else {
            PopupActions.showFromFragment(
                this, getString(R.string.Da),
                requireContext().resources.getStringArray(R.array.z).toList(),
                requireContext().resources.getIntArray(R.array.y)
                    .map { ActionTypeResolver.actionTypeFromOrdinal(it) })
        }
    }

    /**
     * Clearing the loading state keeps the progress bar while the shared outputLevel is still
     * Loading. For example, isLoading false with outputLevel Loading shows the progress bar;
     * isLoading false otherwise shows the list.
     */
    private fun updateLoadingState(isLoading: Boolean) {
        if (!isLoading && velvaNixViewModel.outputLevel.value == State.Loading) {
            songTonesBinding.progressBar.visibility = View.VISIBLE
            songTonesBinding.itemList.visibility = View.GONE
        } else {
            songTonesBinding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
            songTonesBinding.itemList.visibility = if (!isLoading) View.VISIBLE else View.GONE
        }
    }

    /**
     * The callback gets whether the preset was applied to the amp and the preset used, which is
     * the fetched copy when its data had to be loaded. Every path that returns early reports
     * false.
     */
    private fun onStartPreview(
        presetData: CloudPreset?,
        callback: ((Pair<Boolean, CloudPreset?>) -> Unit)? = null
    ) {
        if (presetData == null) {
            callback?.invoke(Pair(false, presetData))
            return
        }
        // A missing amp shows the connect dialog, but the flow goes on, so applyPreset decides the
        // outcome.
        if (!MainActivity.instance.hasJamUpDevice()) {
            MainActivity.instance.showConnectDialog("Smart Tone")
        }
        if (!cloud.isLoggedIn) {
            cloud.showSignIn(this, source = "Smart Tone")
            callback?.invoke(Pair(false, presetData))
            return
        }
        // Summaries from the list have no preset data, so the full preset is fetched by id before
        // it can be applied.
        if (presetData.presetData == null) {
            cloud.getPreset(object : SparkCloudResponseHandler() {
                override fun onSuccess(result: JSONObject) {
                    lifecycleScope.launch {
                        val preset = gson.fromJson(result.toString(), CloudPreset::class.java)
                        callback?.invoke(Pair(canPreviewPreset(preset), preset))
                    }
                }

                override fun onError(errorCode: Int, data: Any?) {
                    super.onError(errorCode, data)
                    callback?.invoke(Pair(false, presetData))
                }

                override fun onCancel() {
                    super.onCancel()
                    callback?.invoke(Pair(false, presetData))
                }
            }, presetData.id)
        } else {
            callback?.invoke(Pair(canPreviewPreset(presetData), presetData))
        }
    }

    /**
     * Applies the preset through the preview helper. The result is returned as is, and the preview
     * event is logged only when applying succeeds.
     */
    private fun canPreviewPreset(preset: CloudPreset): Boolean {
        val result =
            evreTiaPreviewHelper.applyPreset(velvaNixViewModel, preset)
        if (result) {
            AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.presetPreview(preset, "SmartTone"))
        }
        return result
    }

    /**
     * Resuming reapplies selectedPreset without a callback, so row markings are left as they are;
     * with no selection, playback changes are ignored.
     */
    private fun onPreviewChanged(isPlaying: Boolean) {
        if (selectedPreset == null) {
            return
        }
        if (isPlaying) stopPreview() else onStartPreview(selectedPreset)
    }

    private fun updatePresetList(cloudPreset: CloudPreset) {
        // Inserting into the cache keeps the new preset at the top after later page loads. Rows
        // rebuilt here are not marked as previewing.
        presetCache.items.add(0, cloudPreset)
        presetAdapter.updateItems(listOf(SharePresetViewData) + presetCache.items.map {
            it.toPresetItemData(PresetItemType.SongPreset, billingRepository)
        }.toList())
    }

    /**
     * Activity results are all handed to MainActivity, which handles them for this screen.
     */
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MainActivity.instance.handleActivityResult(requestCode, resultCode, data)
    }
}
