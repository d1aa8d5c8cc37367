/*
 * Shows a list of cloud presets and sends each item tap (preview, download, share, like, tag)
 * through sign-in, paywall and device or firmware checks before it contacts the cloud service. New
 * lists arrive through renderState, which switches among the list, loading and empty views.
 * Reaching the last row, or a successful purchase, calls fetchPresets, which subclasses override.
 * A preview applies a fetched preset to the connected device and keeps it in previewingPreset, so
 * the earlier presets are restored when the preview is toggled off or the view is destroyed. Share
 * and download show a shared loading dialog that the share-state observer or the cloud callbacks
 * later dismiss.
 */
package com.ixbevik.spark.cloud

import activityresult.ActivityResultHelper
import app.analytics.AnalyticsEvents
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.looper2.VelvaNixViewModel
import app.repository.BillingRepository
import java.net.HttpURLConnection
import result.FragmentResultListener
import com.google.gson.Gson
import com.ixbevik.spark.AppRouter
import com.ixbevik.spark.DismissDialogClickListener as CloseDialogClickListener
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.fadeTo
import com.ixbevik.spark.architecture.extension.setGone
import com.ixbevik.spark.architecture.extension.showGeneralToast
import com.ixbevik.spark.architecture.model.data.BillingResponse
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.common.PresetItemClickAction
import com.ixbevik.spark.architecture.model.data.common.PresetItemData
import com.ixbevik.spark.architecture.view.widget.createPopupBuilder
import com.ixbevik.spark.architecture.view.widget.firmwareUrlFor
import com.ixbevik.spark.ble.getDeviceIconRes
import com.ixbevik.spark.architecture.viewmodel.profile.PresetShareViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.song.VelvaNixViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.tone.CloudPresetsViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.tone.TonePresetViewModel
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.ble.hasPresetType
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.model.FxCompatibility
import com.ixbevik.spark.preset.dialog.DownloadPresetDialogFragment
import com.ixbevik.spark.evretia.CloudAuthManager
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.evretia.dto.CloudPreset
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.view.Popup2BtnsAndIconFragment
import app.ui.binding.ListScreenBinding
import app.di.ViewModelFactory
import app.ui.ItemType
import app.helpers.CancelPopupAction
import app.helpers.CancelPopupAction2
import app.helpers.ConfirmPopupAction
import app.helpers.DismissAndOpenClickListener
import app.helpers.DismissAndOpenOnClickListener
import app.helpers.DismissDialogClickListener
import app.helpers.DismissDialogOnClickListener
import app.helpers.DismissPopupAction
import app.helpers.addFooterIfAbsent
import app.helpers.showPresetPaywall
import app.helpers.showShareDialog
import injection.FragmentInjector
import javax.inject.Inject
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import app.ui2.TrimInfoDialog
import app.multitype.MultiTypeAdapter
import org.json.JSONObject
import presetlist.PresetItemDelegate
import app.multitype.Diffable
import app.device.JamUpPresetApplier
import app.viewmodel.factory.PresetShareView
import app.model.DordaZoTypes
import app.model.SignalPathList

/**
 * The no-argument constructor is the one the framework uses when it recreates the fragment, so
 * category is then left at "". The secondary constructor only sets category, which later serves as
 * the analytics "from" value.
 */
open class CloudPresetBaseFragment() : Fragment(), FragmentResultListener {

    /**
     * Analytics source label. resolveCategory treats the value "Genre" specially and reports the
     * current genre in its place.
     */
    private var category: String = ""

    constructor(tag: String) : this() {
        category = tag
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    @Inject
    lateinit var gson: Gson
    @Inject
    lateinit var inAppBillingRepository: BillingRepository

    private lateinit var velvaNixViewModel: VelvaNixViewModel
    /**
     * Lazy, so the view model is built on first use, after onAttach has injected viewModelFactory.
     * The first touch happens in onCreate. The declared type is the interface, but the instance is
     * a CloudPresetsViewModelImpl scoped to this fragment.
     */
    val cloudPresetsViewModel: TonePresetViewModel by lazy { createPresetsViewModel() }
    private val presetShareViewModel: PresetShareView by lazy { createPresetShareViewModel() }
    /**
     * Built lazily on first access in onViewCreated, because it needs layoutInflater, which is
     * only available once the fragment is attached.
     */
    private val presetAdapter: MultiTypeAdapter by lazy { createPresetAdapter() }

    @Inject
    lateinit var cloud: PGEvreTia
    @Inject lateinit var deviceFinder: JamUpDeviceFinder
    @Inject
    lateinit var multiSigPathModel: SignalPathList
    @Inject lateinit var evreTiaPreviewHelper: JamUpPresetApplier
    /**
     * Non-null while a cloud preset has been applied to the device as a preview. onDestroyView
     * checks it to decide whether to restore the device's earlier presets.
     */
    private var previewingPreset: CloudPreset? = null
    /**
     * Shared by share and download. Whichever callback finishes first dismisses it, and a second
     * show replaces the reference, so only the latest dialog can be dismissed.
     */
    private var loadingDialog: TrimInfoDialog? = null
    /**
     * Label of the action that opened the sign-in prompt. onFragmentResult reports it as "From"
     * and clears it only after a successful result, so an error keeps it for the next attempt.
     */
    private var pendingActionLabel: String? = null

    private var emptyTitle: String? = null
    private var emptyMessage: String? = null
    private var binding: ListScreenBinding? = null

    companion object {}

    open fun clearPresets() {
        // Replaces the adapter contents with an empty list. The visible views are not switched;
        // that happens only through renderState.
        presetAdapter.updateItems(emptyList())
    }

    /**
     * The base version only stores category into genre and ignores the other parameters. A call
     * with no arguments, as made from scrolling and purchases, therefore resets genre to null.
     */
    open fun fetchPresets(category: String? = null, keyword: String? = null, sorting: String? = null, tag: String? = null, overwrite: Boolean = false) {
        this.genre = category
    }

    /**
     * Read only by resolveCategory, and only when category is "Genre".
     */
    private var genre: String? = null
    private var searchTag: String? = null
    /**
     * Only stores the tag; no method in this class reads searchTag.
     */
    fun setSearchTag(tag: String?) {
        searchTag = tag
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the injected fields exist before onCreate builds
        // the lazy view models through viewModelFactory.
        FragmentInjector.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Pushes the signal path type selected in the shared SignalPathList into the presets view
        // model before any list is loaded. This first access also creates the view model.
        cloudPresetsViewModel.setDordaZoType(
            DordaZoTypes.fromIndex(multiSigPathModel.selectedIndex)
        )

        // Initialize empty messages from arguments
        arguments?.let { args ->
            args.getInt("arg_empty_title").takeIf { it != 0 }?.let {
                // getInt returns 0 for a missing key. Zero is never a valid resource id, so a
                // missing argument leaves the text null instead of failing in getString.
                emptyTitle = requireContext().getString(it)
            }
            args.getInt("arg_empty_message").takeIf { it != 0 }?.let {
                emptyMessage = requireContext().getString(it)
            }
        }

        // Scoped to the activity, so this view model is shared with other screens in it. It is
        // used for detectedKey and setOptions, and it is handed to the preview applier.
        velvaNixViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(VelvaNixViewModelImpl::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // binding lives only from onCreateView to onDestroyView. Every later use goes through ?.,
        // so callbacks that arrive after the view is gone change nothing.
        binding = ListScreenBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // A preview still active when the view goes away is undone on the device. previewingPreset
        // itself is not cleared here.
        if (previewingPreset != null) {
            evreTiaPreviewHelper.restorePreviousPresets()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            // Null or empty strings both end up as "". This covers cases where onCreate found no
            // argument.
            errorText.text = emptyTitle?.takeUnless { it.isEmpty() } ?: ""
            emptyText.text = emptyMessage?.takeUnless { it.isEmpty() } ?: ""
            list.adapter = presetAdapter
            list.layoutManager = LinearLayoutManager(requireContext())
            // Paging: this listener is the only thing that loads more rows as the user scrolls.
            list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Checked when scrolling comes to rest, so the last item counts once it is
                    // reached.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val layoutManager = list.layoutManager
                        when (layoutManager) {
                            is LinearLayoutManager -> {
                                // Loading is triggered only when the last item is visible.
                                // With 20 items, position 19 must be visible.
                                if (layoutManager.findLastVisibleItemPosition() != layoutManager.itemCount - 1) {
                                    return
                                }
                            }
                            is StaggeredGridLayoutManager -> {
                                // A staggered grid reports one last-visible position per span, and
                                // the largest one is taken. For example, with 2 spans, positions
                                // [18, 19] and 20 items, the maximum is 19, which equals itemCount
                                // - 1, so loading proceeds.
                                val maxIndex = layoutManager
                                        .findLastVisibleItemPositions(IntArray(layoutManager.spanCount))!!
                                        .maxOrNull()
                                if (maxIndex == null || maxIndex != layoutManager.itemCount - 1) {
                                    return
                                }
                            }
                            else -> throw IllegalStateException("unsupported LayoutManager type")
                        }
                        // Each idle stop at the bottom adds the footer only if it is not already
                        // there, then requests more. Repeated stops at the end therefore request
                        // again without stacking footers.
                        presetAdapter.addFooterIfAbsent()
                        fetchPresets()
                    }
                }
            })
        }
        // Collection runs in the fragment's lifecycleScope, not the view's, and it starts again on
        // each onViewCreated. Each PurchasesSuccess reloads the list through fetchPresets; every
        // other billing response is ignored.
        lifecycleScope.launch {
            inAppBillingRepository.observeBillingState().collect { billingResponse ->
                when (billingResponse) {
                    is BillingResponse.PurchasesSuccess -> {
                        fetchPresets()
                    }
                    else -> { }
                }
            }
        }
        // Observed with viewLifecycleOwner, so share results stop arriving once the view is
        // destroyed.
        presetShareViewModel.presetShareState.observe(viewLifecycleOwner) { state ->
            handlePreviewState(state)
        }
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cloud request results are logged under the Profile category. A result code of 1 is
        // logged as success, and error codes go to a separate "Error" label that adds the message
        // and the numeric code.
        if (ActivityResultHelper.isCloudRequest(requestCode)) {
            if (resultCode == 1) {
                AnalyticsDispatcher.logEvent(
                    EventCategory.label(EventCategory.Profile),
                    ActivityResultHelper.requestName(requestCode),
                    Bundle().apply {
                        putString("From", pendingActionLabel ?: "")
                        ActivityResultHelper.putDataExtra(this, "Type", data)
                    },
                )
                pendingActionLabel = null
            } else if (ActivityResultHelper.isErrorCode(resultCode)) {
                AnalyticsDispatcher.logEvent(
                    EventCategory.labelWith(EventCategory.Profile, "Error"),
                    ActivityResultHelper.requestName(requestCode),
                    Bundle().apply {
                        putString("From", pendingActionLabel ?: "")
                        ActivityResultHelper.putDataExtra(this, "Type", data)
                        ActivityResultHelper.putDataExtra(this, "Message", data)
                        putInt("Code", resultCode)
                    },
                )
            }
        } else {
            // Other results are forwarded to the parent only when both the request and result
            // codes match TagResultDialog's pair and the parent really is a TagResultDialog.
            if (requestCode == TagResultDialog.getTagMin() && resultCode == TagResultDialog.getTagMax()) {
                (parentFragment as? TagResultDialog)?.onConfirmClick(this)
            }
        }
    }

    /**
     * Drives the three views from the presets state. Success shows the list and replaces the
     * adapter items. Loading and Empty each show a different container. Error and any other state
     * leave the views as they are.
     */
    fun renderState(state: State<*>) {
        when (state) {
            is State.Success<*> -> {
                binding?.contentFrame?.setGone()
                binding?.list?.fadeTo()
                binding?.loadingLayout?.setGone()
                // The cast relies on the state's data being a list of Diffable items. Anything
                // else fails when the adapter reads it.
                @Suppress("UNCHECKED_CAST")
                presetAdapter.updateItems(state.data as List<Diffable<*>>)
                // Redraws every row after the item swap, whatever updateItems does on its own.
                presetAdapter.notifyDataSetChanged()
            }
            is State.Loading -> {
                binding?.contentFrame?.fadeTo()
                binding?.list?.setGone()
                binding?.loadingLayout?.setGone()
            }
            is State.Empty -> {
                binding?.contentFrame?.setGone()
                binding?.list?.setGone()
                binding?.loadingLayout?.fadeTo()
            }
            else -> Unit
        }
    }

    /**
     * Entry point for PresetItemDelegate taps. Each action goes to its own flow; the Tag action
     * opens TagResultDialog with this fragment, whose result comes back through onFragmentResult.
     */
    private fun handleItemClicked(
            presetData: PresetItemData,
            action: PresetItemClickAction,
            position: Int
    ) {
        when(action) {
            is PresetItemClickAction.Preview -> {
                previewPreset(presetData)
            }
            is PresetItemClickAction.Download -> {
                downloadPreset(presetData)
            }
            is PresetItemClickAction.Share -> {
                sharePreset(presetData.presetInfo)
            }
            is PresetItemClickAction.Like -> {
                likePreset(presetData)
            }
            is PresetItemClickAction.Tag -> {
                AnalyticsDispatcher.logEvent(EventCategory.label(EventCategory.EvreTia), "SearchTag", null)
                TagResultDialog.show(action.name, this)
            }
            else -> Unit
        }
    }

    /**
     * Acts as a toggle. An already-liked preset sends false and any other preset sends true, both
     * with the current like count, where a null count counts as 0. Only the like direction is
     * logged to analytics.
     */
    private fun likePreset(presetData: PresetItemData) {
        if (!cloud.isLoggedIn) {
            pendingActionLabel = "Like Song"
            showLoginPrompt()
            // Redraws all rows after the sign-in prompt opens, since no like request was sent.
            presetAdapter.notifyDataSetChanged()
        } else {
            val presetId = presetData.presetInfo.id
            if (presetData.presetInfo.isUserLiked) {
                cloudPresetsViewModel.setPresetVisibility(false, presetId, presetData.presetInfo.numLikes ?: 0)
            } else {
                val event = AnalyticsEvents.factory.presetLike(
                    cloudPreset = presetData.presetInfo,
                    from = category,
                )
                AnalyticsDispatcher.logAnalyticEvent(event)
                cloudPresetsViewModel.setPresetVisibility(true, presetId, presetData.presetInfo.numLikes ?: 0)
            }
        }
    }

    /**
     * Logs the share with the current user's uid, or null if there is none. It then shows the
     * loading dialog and requests a share link. The result returns through presetShareState to
     * handlePreviewState, which dismisses the dialog.
     */
    private fun sharePreset(preset: CloudPreset) {
        AnalyticsDispatcher.logAnalyticEvent(
                AnalyticsEvents.factory.presetShare(
                        cloudPreset = preset,
                        myId = CloudAuthManager.getInstance(requireContext()).currentUser?.uid,
                        from = resolveCategory(),
                )
        )
        loadingDialog = TrimInfoDialog.createWithOptionalMessage(R.layout.K1)
        loadingDialog?.show(childFragmentManager, null)
        presetShareViewModel.sharePreset(preset)
    }

    /**
     * Checks run in this order: sign-in, paywall, device connection, known DSP ids, firmware,
     * preset type support, then DSP and path checks. Only when both hasCompatibleDsp and
     * isPathSupported return false does togglePreview run; otherwise the confirm popup is shown.
     */
    private fun previewPreset(presetData: PresetItemData) {
        if (!cloud.isLoggedIn) {
            pendingActionLabel = "Preview"
            showLoginPrompt()
        } else {
            // A preset with no meta gives an empty id list, which is passed to every compatibility
            // check below.
            val dspIds = presetData.presetInfo.presetMeta?.dspIds ?: listOf()

            if (presetData.relatedPaidProduct != null) {
                showPresetPaywall(
                        presetData.relatedPaidProduct!!, "EvreTia_Preview", presetData.presetInfo)
                return
            }
            if (!MainActivity.instance.hasJamUpDevice()) {
                MainActivity.instance.showConnectDialog()
                return
            }
            when {
                // DSP ids the app does not know lead to the update dialog. Its action dismisses
                // the dialog and opens something through the activity.
                !FxCompatibility.isKnownDspIdList(dspIds) -> {
                    val dialog = activity?.let { activity ->
                        // the listeners reach the dialog through the ref once it has been built
                        val dialogRef = Ref.ObjectRef<ActionDialogFragment>()
                        val builder = createPopupBuilder(false)
                        builder.setOtherActionTitle(R.string.E1, DismissDialogOnClickListener(dialogRef))
                        val popup = builder.setIconRes(R.drawable.ic_spark_app_update).setTitleRes(R.string.H1).setDescriptionRes(R.string.F1).setActionTitle(R.string.G1, DismissAndOpenOnClickListener(dialogRef, activity)).build()
                        dialogRef.element = popup
                        popup
                    }
                    dialog?.show(childFragmentManager, null)
                }
                // Firmware that cannot run these DSP ids leads to a two-button popup. Its firmware
                // link is chosen from the device type and whether isVaiConnected is true.
                !FxCompatibility.isCompatibleWithFirmware(deviceFinder.currentJamUpDevice, dspIds) -> {
                    val sparkType = deviceFinder.sparkType
                    val dialog = activity?.let { activity ->
                        val dialogRef = Ref.ObjectRef<Popup2BtnsAndIconFragment?>()
                        val iconRes = sparkType.getDeviceIconRes()
                        val firmwareUrl = firmwareUrlFor(sparkType, deviceFinder.isVaiConnected())
                        val popup = Popup2BtnsAndIconFragment.Builder()
                                .setIconRes(iconRes)
                                .setTitle(activity.resources.getString(R.string.K1))
                                .setDescription(activity.resources.getString(R.string.J1))
                                .setDefaultAction(activity.resources.getString(R.string.L1), DismissPopupAction(dialogRef, false, false, activity, firmwareUrl))
                                .setOtherAction(activity.resources.getString(R.string.I1), CancelPopupAction2(dialogRef, false, deviceFinder))
                                .build()
                        dialogRef.element = popup
                        popup
                    }
                    dialog?.show(childFragmentManager, null)
                }
                else -> {
                    // When the preset has no signal chain type, DordaZo1 is assumed.
                    val presetType = presetData.presetInfo.dordaZoType?.let { DordaZoTypes.toPresetType(it) }
                        ?: JamUpConst.PresetType.DordaZo1

                    // When the device does not support the preset's type, the dialog is shown on
                    // the activity from AppRouter, not on childFragmentManager. If that activity
                    // is null, nothing is shown.
                    if (!hasPresetType(deviceFinder.sparkType, presetType)) {
                        AppRouter.activity?.let {
                            val dialogRef = Ref.ObjectRef<ActionDialogFragment>()
                            val dialog = ActionDialogFragment.builder()
                                    .setLayoutRes(R.layout.M5)
                                    .setTitleRes(R.string.Jf)
                                    .setDescriptionRes(R.string.If)
                                    .setActionTitle(R.string.Hf, CloseDialogClickListener(dialogRef))
                                    .build()
                            dialogRef.element = dialog
                            dialog.show(it.supportFragmentManager, null)
                        }
                    } else {
                        // The signal path index below falls back to 0 when the preset has no
                        // signal chain type.
                        if (FxCompatibility.hasCompatibleDsp(deviceFinder.currentJamUpDevice, dspIds)) {
                            AppRouter.showConfirmPopup()
                        } else if (FxCompatibility.isPathSupported(deviceFinder.sparkType, presetData.presetInfo.dordaZoType?.run { DordaZoTypes.toIndex(this) } ?: 0, dspIds)) {
                            AppRouter.showConfirmPopup()
                        } else {
                            togglePreview(presetData)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only HTTP 401 is handled. It signs out, logs a logout with the reason, and reopens sign-in
     * with a message. Any other status code does nothing here.
     */
    private fun handleError(forCode: Int) {
        if (forCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            cloud.signOut()
            AnalyticsDispatcher.logEvent(EventCategory.label(EventCategory.Profile),
                    "Logout",
                    Bundle().apply  { putString("From", "Token expired") },
            )
            // MainScope runs on the main dispatcher, so the prompt is shown on the UI thread
            // whatever thread the cloud callback used. This scope is not tied to the fragment's
            // lifecycle.
            MainScope().launch {
                // Falls back to a fixed English message when the fragment has no context.
                showLoginPromptWithMessage(context?.getString(R.string.R) ?: "The access token expired, please login again")
            }
        }
    }

    private fun showLoginPrompt() {
        cloud.showSignIn(this, source = "EvreTia")
    }

    private fun showLoginPromptWithMessage(message: String) {
        cloud.showSignIn(this, message, "EvreTia")
    }

    /**
     * Examples: category "Genre" with genre "Rock" gives "Rock"; "Genre" with genre null gives
     * "All"; any other category is returned as it is.
     */
    private fun resolveCategory(): String = if (category == "Genre") (genre ?: "All") else category

    /**
     * Shares the sign-in, paywall and unknown-DSP steps with preview. With compatible firmware, it
     * downloads only when both hasCompatibleDsp and isPathSupported are false and otherwise shows
     * the confirm popup. Incompatible firmware leads to the firmware popup, here with Confirm and
     * Cancel actions.
     */
    private fun downloadPreset(presetData: PresetItemData) {
        if (!cloud.isLoggedIn) {
            pendingActionLabel = "Download Preset"
            showLoginPrompt()
        } else {
            val dspIds = presetData.presetInfo.presetMeta?.dspIds ?: listOf()
            when {
                presetData.relatedPaidProduct != null -> {
                    showPresetPaywall(
                        presetData.relatedPaidProduct!!, "EvreTia_Download", presetData.presetInfo)
                }
                !FxCompatibility.isKnownDspIdList(dspIds) -> {
                    val dialog = activity?.let { activity ->
                        // the listeners reach the dialog through the ref once it has been built
                        val dialogRef = Ref.ObjectRef<ActionDialogFragment>()
                        val builder = createPopupBuilder(false)
                        builder.setOtherActionTitle(R.string.E1, DismissDialogClickListener(dialogRef))
                        val popup = builder.setIconRes(R.drawable.ic_spark_app_update).setTitleRes(R.string.H1).setDescriptionRes(R.string.F1).setActionTitle(R.string.G1, DismissAndOpenClickListener(dialogRef, activity)).build()
                        dialogRef.element = popup
                        popup
                    }
                    dialog?.show(childFragmentManager, null)
                }
                FxCompatibility.isCompatibleWithFirmware(deviceFinder.currentJamUpDevice, dspIds) -> {
                    if (!FxCompatibility.hasCompatibleDsp(deviceFinder.currentJamUpDevice, dspIds)) {
                        if (!FxCompatibility.isPathSupported(
                                deviceFinder.sparkType,
                                presetData.presetInfo.dordaZoType?.run { DordaZoTypes.toIndex(this) }
                                    ?: 0,
                                dspIds,
                            )
                        ) {
                            startDownloadingPreset(presetData.presetInfo)
                        } else {
                            AppRouter.showConfirmPopup()
                        }
                    } else {
                        AppRouter.showConfirmPopup()
                    }
                }
                else -> {
                    val sparkType = deviceFinder.sparkType
                    val dialog = activity?.let { activity ->
                        val dialogRef = Ref.ObjectRef<Popup2BtnsAndIconFragment>()
                        val iconRes = sparkType.getDeviceIconRes()
                        val firmwareUrl = firmwareUrlFor(sparkType, deviceFinder.isVaiConnected())
                        val popup = Popup2BtnsAndIconFragment.Builder().setIconRes(iconRes).setTitle(activity.resources.getString(R.string.K1)).setDescription(activity.resources.getString(R.string.J1)).setDefaultAction(activity.resources.getString(R.string.L1), ConfirmPopupAction(dialogRef, false, false, activity, firmwareUrl)).setOtherAction(activity.resources.getString(R.string.I1), CancelPopupAction(dialogRef, false, deviceFinder)).build()
                        dialogRef.element = popup
                        popup
                    }
                    dialog?.show(childFragmentManager, null)
                }
            }
        }
    }

    /**
     * setPresetShared carries the item's preview flag. Turning a preview off clears
     * previewingPreset, restores the device's earlier presets and marks the item false. Turning it
     * on logs the event, records the preset and starts applying it.
     */
    private fun togglePreview(presetData: PresetItemData) {
        if (presetData.isPreviewing) {
            previewingPreset = null
            evreTiaPreviewHelper.restorePreviousPresets()
            cloudPresetsViewModel.setPresetShared(false, presetData.presetInfo.id)
        } else {
            AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.presetPreview(
                cloudPreset = presetData.presetInfo,
                from = category,
            ))
            previewingPreset = presetData.presetInfo
            // When detectedKey is true, setOptions(false, false) is applied before the preset is
            // sent.
            if (velvaNixViewModel.detectedKey.value == true)
                velvaNixViewModel.setOptions(false, false)
            // The item is marked true only if applying the fetched preset succeeds.
            startPreview(
                    presetData.presetInfo) { result -> updatePreviewState(presetData, result) }
        }
    }

    /**
     * Reports exactly once through onResult in each branch that finishes. A null preset fails at
     * once. A missing device only opens the connect dialog, and the method still continues. A
     * signed-out user gets sign-in and a failure. Otherwise the full preset is fetched by id and
     * applied.
     */
    private fun startPreview(
            preset: CloudPreset?, onResult: ((Pair<Boolean, CloudPreset?>) -> Unit)?) {
        if (preset == null) {
            onResult?.invoke(Pair(false, preset))
            return
        }
        if (!MainActivity.instance.hasJamUpDevice())
            MainActivity.instance.showConnectDialog("EvreTia")
        if (cloud.isLoggedIn) {
            cloud.getPreset(object : SparkCloudResponseHandler() {
                override fun onSuccess(result: JSONObject) {
                    lifecycleScope.launch {
                        // The JSON response is turned into a string and parsed by Gson. The !!
                        // throws if Gson returns null, for example for a body of "null".
                        val presetData = gson.fromJson(result.toString(), CloudPreset::class.java)
                        onResult?.invoke(Pair(evreTiaPreviewHelper.applyPreset(velvaNixViewModel, presetData!!), presetData))
                    }
                }

                override fun onError(statusCode: Int, responseString: Any?) {
                    super.onError(statusCode, responseString)
                    // A 401 status signs the user out before the failure is reported to the
                    // caller.
                    handleError(statusCode)
                    onResult?.invoke(Pair(false, preset))
                }

                override fun onNoConnection() {
                    super.onNoConnection()
                    onResult?.invoke(Pair(false, preset))
                }
            }, preset.id)
        } else {
            cloud.showSignIn(this, source = "EvreTia")
            onResult?.invoke(Pair(false, preset))
        }
    }

    /**
     * Only the success flag is used; the preset half of the pair is ignored.
     */
    private fun updatePreviewState(data: PresetItemData, pair: Pair<Boolean, CloudPreset?>) {
        val (success, _) = pair
        cloudPresetsViewModel.setPresetShared(success, data.presetInfo.id)
    }

    /**
     * Shows the loading dialog, fetches the full preset by id and dismisses the dialog on success,
     * error and no connection alike. On success it opens DownloadPresetDialogFragment, tagged with
     * its simple class name.
     */
    private fun startDownloadingPreset(preset: CloudPreset) {
        loadingDialog = TrimInfoDialog.createWithOptionalMessage(R.layout.K1)
        loadingDialog?.show(childFragmentManager, null)
        cloud.getPreset(object : SparkCloudResponseHandler() {
            override fun onSuccess(result: JSONObject) {
                // dismissAllowingStateLoss lets the dismiss go ahead even if the callback arrives
                // after the fragment's state has been saved.
                loadingDialog?.dismissAllowingStateLoss()
                lifecycleScope.launch {
                    val downloaded = gson.fromJson(result.toString(), CloudPreset::class.java)
                    DownloadPresetDialogFragment.newInstance(downloaded!!, object : DownloadPresetDialogFragment.DownloadPresetListener {
                        override fun onPresetApplied() {
                        }

                        // Logged only when the dialog reports a finished download. The event uses
                        // the list's preset and the current resolved category, not the parsed
                        // response.
                        override fun onPresetDownloaded() {
                            AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.presetDownload(
                                cloudPreset = preset,
                                from = resolveCategory(),
                            ))
                        }
                    }).show(childFragmentManager, (DownloadPresetDialogFragment::class.java).simpleName)
                }
            }

            override fun onError(statusCode: Int, responseString: Any?) {
                super.onError(statusCode, responseString)
                loadingDialog?.dismissAllowingStateLoss()
            }

            override fun onNoConnection() {
                super.onNoConnection()
                loadingDialog?.dismissAllowingStateLoss()
            }
        }, preset.id)
    }

    // view model factories
    private fun createPresetsViewModel(): CloudPresetsViewModelImpl {
        // Scoped to this fragment, so it survives configuration changes but is not shared with the
        // activity-scoped VelvaNix view model.
        return ViewModelProvider(this, viewModelFactory)[CloudPresetsViewModelImpl::class.java]
    }

    private fun createPresetShareViewModel(): PresetShareViewModelImpl {
        return ViewModelProvider(this, viewModelFactory)[PresetShareViewModelImpl::class.java]
    }

    /**
     * Row taps reach handleItemClicked through the delegate's function reference.
     */
    private fun createPresetAdapter(): MultiTypeAdapter {
        return MultiTypeAdapter(
            layoutInflater,
            PresetItemDelegate(::handleItemClicked, false),
            ItemType()
        )
    }

    /**
     * Handles the share state. Success carries a Pair of link Uri and preset, which opens the
     * share dialog. Error shows a toast. Both dismiss the loading dialog, and other states leave
     * it showing.
     */
    private fun handlePreviewState(state: State<*>) {
        when(state) {
            is State.Success<*> -> {
                loadingDialog?.dismissAllowingStateLoss()
                // An unchecked cast: the data must be exactly a Pair<Uri, CloudPreset>, or a
                // ClassCastException is thrown while destructuring.
                val (url, preset) = state.data as Pair<Uri, CloudPreset>
                showShareDialog(url, preset)
            }
            is State.Error -> {
                loadingDialog?.dismissAllowingStateLoss()
                activity?.showGeneralToast(getString(R.string.D1))
            }
            else -> {}
        }
    }


}
