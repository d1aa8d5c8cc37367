/*
 * Shows a user's profile header above a paged list of cloud presets, as a full-screen dialog that
 * subclasses complete by loading data and reacting to hooks. Dependencies are injected in
 * onAttach, the binding is inflated in onCreateView, and onViewCreated wires clicks, scroll
 * paging, window insets and observers before calling setupSubclassViews and then refreshPresets.
 * List state from profilePresetViewModel.result is rendered into presetAdapter. Each row action
 * goes through handleItemClicked to a paywall, compatibility popups, preview, download, like,
 * share or the edit/delete menu. previewPreset and evreTiaPreviewHelper track a running preview,
 * which onDestroyView undoes.
 */
package com.ixbevik.spark.profile

import app.jam.LogoutDialogFragment
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import result.ApiResult
import app.looper2.VelvaNixViewModel
import app.splash.FullscreenDialogFragment
import result.FragmentResultListener
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.ixbevik.spark.AppRouter
import com.ixbevik.spark.DismissDialogClickListener
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.exception.NoInternetException
import com.ixbevik.spark.architecture.exception.UnauthorizedException
import com.ixbevik.spark.architecture.extension.expandTouchArea
import com.ixbevik.spark.architecture.extension.setGone
import com.ixbevik.spark.architecture.extension.setVisibleOrGone
import com.ixbevik.spark.architecture.extension.setVisibleOrInvisible
import com.ixbevik.spark.architecture.extension.showGeneralToast
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.common.PresetItemClickAction
import com.ixbevik.spark.architecture.model.data.common.PresetItemData
import com.ixbevik.spark.architecture.model.data.profile.UserProfileInfo
import com.ixbevik.spark.architecture.view.activity.InAppBrowserActivity
import com.ixbevik.spark.architecture.view.widget.createPopupBuilder
import com.ixbevik.spark.architecture.view.widget.firmwareUrlFor
import com.ixbevik.spark.architecture.viewmodel.profile.PresetShareViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.song.VelvaNixViewModelImpl
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.ble.hasPresetType
import com.ixbevik.spark.cloud.SparkCloudResponseHandler
import com.ixbevik.spark.cloud.TagResultDialog
import com.ixbevik.spark.model.FxCompatibility
import com.ixbevik.spark.preset.EditCloudPresetDialogFragment
import com.ixbevik.spark.preset.dialog.DownloadPresetDialogFragment
import com.ixbevik.spark.songdetail.SongDetailView
import com.ixbevik.spark.songdetail.ProfilePresetViewModelImpl
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.evretia.dto.CloudPreset
import com.ixbevik.spark.evretia.dto.DordaZoType
import com.ixbevik.spark.evretia.network.EvreTiaApiService
import com.ixbevik.spark.utilities.BlurTransformation
import com.ixbevik.spark.utilities.ConfirmDialogFragment
import com.ixbevik.spark.utilities.PopupActions
import com.ixbevik.spark.view.Popup2BtnsAndIconFragment
import app.multitype.Diffable
import app.multitype.MultiTypeAdapter
import app.ui.binding.CollapsingDetailBinding
import app.ui.ItemType
import app.di.ViewModelFactory
import list.GeneralErrorViewData
import list.IconTitleItemDelegate
import app.helpers.CancelPopupAction
import app.helpers.ConfirmPopupAction
import app.helpers.DismissAndOpenClickListener
import app.helpers.DismissAndOpenOnClickListener
import app.helpers.DismissDialogOnClickListener
import app.helpers.addFooterIfAbsent
import app.helpers.formatCountString
import app.helpers.setCompactCount
import app.helpers.showPresetPaywall
import app.helpers.showShareDialog
import injection.FragmentInjector
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui2.TrimInfoDialog
import app.model.toIndex
import app.model.toPresetType
import org.json.JSONObject
import presetlist.PresetItemDelegate
import app.device.JamUpPresetApplier
import app.repository.BillingRepository
import app.viewmodel.factory.PresetShareView
import com.ixbevik.spark.ble.getDeviceIconRes

/**
 * Subclasses supply the data through refreshPresets and bindProfileExtras, and receive user
 * actions through the abstract on... hooks; the base class only renders and routes.
 */
abstract class UserProfileFragment : FullscreenDialogFragment(), FragmentResultListener {

    /**
     * Current chain selection, starting at Chain1; in this class only showDordaZoMenu changes it,
     * and it is public so other code can read it.
     */
    var dordaZoType: DordaZoType = DordaZoType.Chain1
    /**
     * Scoped to the activity, so the instance is shared with other fragments of the same activity;
     * here it is only passed to applyPreset when a preview is applied.
     */
    private val velvaNixViewModel: VelvaNixViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(VelvaNixViewModelImpl::class.java)
    }
    /**
     * Scoped to this fragment; its presetShareState is observed in observePresetState and rendered
     * by accessShareResult.
     */
    private val presetShareViewModel: PresetShareView by lazy {
        ViewModelProvider(this, viewModelFactory).get(PresetShareViewModelImpl::class.java)
    }
    /**
     * Fragment-scoped and protected so subclasses can drive it; its result LiveData feeds
     * renderPresetState, and likes, edits and deletes are reported to it.
     */
    protected val profilePresetViewModel: SongDetailView by lazy {
        ViewModelProvider(
            this,
            viewModelFactory
        ).get(ProfilePresetViewModelImpl::class.java)
    }
    /**
     * Built on first use, which happens in onViewCreated; the preset delegate sends every row
     * action to handleItemClicked along with the adapter position.
     */
    private val presetAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(
            layoutInflater,
            *arrayOf(
                PresetItemDelegate(
                    callback = ::handleItemClicked,
                    showLoadingState = true
                ),
                IconTitleItemDelegate(),
                ItemType()
            )
        )
    }
    /**
     * Assigned in onCreateView; every view access in this class goes through it, so nothing may
     * touch it before the view exists.
     */
    protected lateinit var selfProfileBinding: CollapsingDetailBinding
    /**
     * Kept in a field so the delete request's coroutine can dismiss the dialog after the API call
     * returns.
     */
    private var deleteDialog: ConfirmDialogFragment? = null
    /**
     * Shared by the share and download flows; starting one flow replaces the reference held by the
     * other, and a null result from createWithOptionalMessage leaves no dialog to dismiss.
     */
    private var loadingDialog: TrimInfoDialog? = null
    /**
     * Set when a preview starts and cleared when it is toggled off; onDestroyView checks it to
     * decide whether the amp's presets must be restored.
     */
    private var previewPreset: CloudPreset? = null
    /**
     * Called from onViewCreated after the base views are wired and before the first
     * refreshPresets.
     */
    abstract fun setupSubclassViews()

    /**
     * Injected fields are filled by FragmentInjector.inject in onAttach, so they are only usable
     * from onAttach onward.
     */
    @Inject
    lateinit var cloud: PGEvreTia

    @Inject
    lateinit var evreTiaApiService: EvreTiaApiService

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var userSettings: BillingRepository

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var deviceFinder: JamUpDeviceFinder

    @Inject
    lateinit var evreTiaPreviewHelper: JamUpPresetApplier

    companion object {}

    /**
     * Injection runs before super.onAttach so the fields are set before the rest of the lifecycle
     * reaches them.
     */
    override fun onAttach(context: Context) {
        FragmentInjector.inject(this)

        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lets the back button and outside touches close the dialog.
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container here, because the fragment machinery adds the returned
        // root itself.
        selfProfileBinding = CollapsingDetailBinding.inflate(layoutInflater, container, false)
        return selfProfileBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Restores the amp's previous presets if a preview was still running when the view goes
        // away.
        if (previewPreset != null) {
            stopPreview()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Wires the header controls, the list, the chain button, the insets and the observers, all
        // against the freshly inflated binding.
        with(selfProfileBinding) {
            imageView3.setOnClickListener { onBackClicked(it) }
            button1.setOnClickListener { showSettingsDialog(it) }
            text8.setOnClickListener { expandDescription(it) }
            imageView4.setOnClickListener { onHelpClicked(it) }
            recyclerView.let {
                it.adapter = presetAdapter
                it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        // Loading more is triggered only when scrolling comes to rest with the
                        // last adapter item visible. With an empty list both sides of the check
                        // are -1, so a scroll that comes to rest still requests a load.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // A staggered grid returns one last-visible position per span and the
                            // last span's entry is the one used; for spans [9, 10] the value is
                            // 10.
                            val lastVisibleItemPosition =
                                when (val layoutManager = it.layoutManager) {
                                    is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
                                    is StaggeredGridLayoutManager ->
                                        layoutManager.findLastVisibleItemPositions(IntArray(layoutManager.spanCount))
                                            .lastOrNull()

                                    else -> throw IllegalStateException("unsupported LayoutManager type")
                                }
                            // Only the final adapter position counts as reaching the end; with 20
                            // items the last visible position must be 19, otherwise nothing is
                            // loaded.
                            if (lastVisibleItemPosition == null || lastVisibleItemPosition != it.layoutManager?.itemCount?.minus(1)) {
                                return
                            }

                            // Appends the footer row first so it shows while the subclass loads
                            // the next page through refreshPresets.
                            presetAdapter.addFooterIfAbsent()
                            refreshPresets()
                        }
                    }
                })
            }
            // The chain button is nullable in the binding; when present it is shown only if the
            // view model reports ready.
            button?.let {
                it.visibility = if (profilePresetViewModel.isReady()) View.VISIBLE else View.GONE
            }
            button?.setOnClickListener {
                toggleSelectedState(it)
            }
            view.expandTouchArea(imageView3)
            view.expandTouchArea(imageView4)
            view.expandTouchArea(text8)
            // Pushes the toolbar below the status bar, then offsets the content and sizes divider1
            // to match; with a 24px top inset and a 56px toolbar both get 80. When the top inset
            // is 0 nothing is adjusted.
            ViewCompat.setOnApplyWindowInsetsListener(view) { _: View, insets: WindowInsetsCompat ->
                val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

                if (systemBarsInsets.top > 0) {
                    (toolbar.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        topMargin = systemBarsInsets.top
                        toolbar.layoutParams = this
                    }

                    // Posted because toolbar.height is not known until the toolbar has been laid
                    // out with its new margin.
                    toolbar.post {
                        val toolbarHeight = toolbar.height

                        val t = toolbarHeight + systemBarsInsets.top
                        (layout.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                            topMargin = t
                            layout.layoutParams = this
                        }

                        (divider1.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                            height = t
                            divider1.layoutParams = this
                        }
                    }
                }

                // Consuming the insets stops child views from applying the same system-bar padding
                // again.
                WindowInsetsCompat.CONSUMED
            }
            // Only values that are a State are rendered; any other emission is ignored.
            profilePresetViewModel.result.observe(viewLifecycleOwner, Observer<Any?> {
                (it as? State<*>)?.let(::renderPresetState)
            })
            // Open so subclasses can replace the share observer; an override that skips super
            // leaves share results unrendered.
            observePresetState()
        }

        // Subclass views are set up before the first page is requested, so refreshPresets can rely
        // on them.
        setupSubclassViews()
        refreshPresets()
    }

    /**
     * Every fragment result is forwarded unchanged to the MainActivity singleton.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MainActivity.instance.onFragmentResult(requestCode, resultCode, data)
    }

    protected open fun observePresetState() {
        presetShareViewModel.presetShareState.observe(viewLifecycleOwner) {
            accessShareResult(it)
        }
    }

    /**
     * Only a non-null edited preset is passed on, and it reaches the view model through
     * accessSaveEdits.
     */
    private fun showEditPresetDialog(preset: CloudPreset) {
        val dialog = EditCloudPresetDialogFragment.newInstance(
            preset,
            object : EditCloudPresetDialogFragment.EditCloudPresetListener {
                override fun onPresetEdited(cloudPreset: CloudPreset?) {
                    cloudPreset?.let(::accessSaveEdits)
                }
            }
        )
        dialog.show(childFragmentManager, EditCloudPresetDialogFragment::class.java.simpleName)
    }

    /**
     * Rebuilds the list so at most one preset row shows as previewing: the row whose id matches
     * gets the flag and every other preset row is cleared. Footer and error rows pass through
     * unchanged.
     */
    private fun updatePresetPreviewState(preset: CloudPreset, isPreviewing: Boolean) {
        presetAdapter.updateItems(
            (presetAdapter.items as List<Diffable<*>>).map {
                if (it is PresetItemData) {
                    if (it.presetInfo.id == preset.id) {
                        it.copy(
                            isPreviewing = isPreviewing
                        )
                    } else {
                        it.copy(isPreviewing = false)
                    }
                } else {
                    it
                }
            }
        )
    }

    /**
     * Routes a row action; for preview and download the checks run in a fixed order (paywall,
     * known effects, firmware, then path and DSP), and the first one that matches ends the
     * handling.
     */
    private fun handleItemClicked(
        presetItemData: PresetItemData,
        presetItemClickAction: PresetItemClickAction,
        adapterPosition: Int
    ) {
        when (presetItemClickAction) {
            is PresetItemClickAction.Preview -> {
                val finder = deviceFinder
                // A preset without metadata is checked with an empty DSP id list.
                val dspIds = presetItemData.presetInfo.presetMeta?.dspIds.orEmpty()
                // A paid preset always shows the paywall, even before the connection check.
                if (presetItemData.relatedPaidProduct != null) {
                    showPresetPaywall(presetItemData.relatedPaidProduct, "EvreTia_Preview", presetItemData.presetInfo)
                    return
                }

                // Preview needs a connected amp, unlike download, which never checks the
                // connection.
                if (!MainActivity.instance.hasJamUpDevice()) {
                    MainActivity.instance.showConnectDialog()
                    return
                }

                if (!FxCompatibility.isKnownDspIdList(dspIds)) {
                    // App is too old to know the preset's effects: offer an app update
                    activity?.let { fragmentActivity ->
                        val popupRef = Ref.ObjectRef<ConfirmDialogFragment>()
                        val builder = createPopupBuilder(false)
                        builder.setNegativeTitle(R.string.E1, DismissDialogOnClickListener(popupRef))
                        builder.setIconRes(R.drawable.ic_spark_app_update)
                            .setTitle(R.string.H1)
                            .setDescriptionRes(R.string.F1)
                            .setActionTitle(R.string.G1, DismissAndOpenOnClickListener(popupRef, fragmentActivity))
                            .build()
                            .also { popupRef.element = it }
                    }?.let {
                        it.show(childFragmentManager, null)
                        return
                    }
                } else if (!FxCompatibility.isCompatibleWithFirmware(finder.currentJamUpDevice, dspIds)) {
                    // Amp firmware is too old for the preset: offer a firmware update
                    val sparkType = finder.sparkType
                    activity?.let { fragmentActivity ->
                        val popupRef = Ref.ObjectRef<Popup2BtnsAndIconFragment>()
                        val iconRes = sparkType.getDeviceIconRes()
                        val firmwareUrl = sparkType.firmwareUrlFor(finder.isVaiConnected())
                        Popup2BtnsAndIconFragment.Builder()
                            .setIconRes(iconRes)
                            .setTitle(fragmentActivity.resources.getString(R.string.K1))
                            .setDescription(fragmentActivity.resources.getString(R.string.J1))
                            .setDefaultAction(
                                fragmentActivity.resources.getString(R.string.L1),
                                ConfirmPopupAction(popupRef, false, false, fragmentActivity, firmwareUrl)
                            )
                            .setOtherAction(
                                fragmentActivity.resources.getString(R.string.I1),
                                CancelPopupAction(popupRef, false, finder)
                            )
                            .build()
                            .also { popupRef.element = it }
                    }?.let {
                        it.show(childFragmentManager, null)
                        return
                    }
                } else {
                    // A preset without a chain type is treated as DordaZo1.
                    val presetType = presetItemData.presetInfo.dordaZoType?.toPresetType()
                        ?: JamUpConst.PresetType.DordaZo1
                    // When the amp supports the preset type, a true result from either the DSP
                    // check or the path check shows the confirm popup; preview starts only when
                    // both are false.
                    if (hasPresetType(finder.sparkType, presetType)) {
                        if (FxCompatibility.hasCompatibleDsp(finder.currentJamUpDevice, dspIds)) {
                            AppRouter.showConfirmPopup()
                            return
                        }
                        if (FxCompatibility.isPathSupported(
                                finder.sparkType,
                                presetItemData.presetInfo.dordaZoType?.toIndex() ?: 0,
                                dspIds
                            )
                        ) {
                            AppRouter.showConfirmPopup()
                            return
                        }
                        togglePresetPreview(presetItemData)
                        return
                    }

                    // The amp lacks this preset type: a popup is shown on AppRouter's activity,
                    // and nothing happens if that activity is null.
                    AppRouter.activity?.let {
                        val popupRef = Ref.ObjectRef<ConfirmDialogFragment>()
                        val popup = ConfirmDialogFragment.newBuilder()
                            .setLayoutRes(R.layout.M5)
                            .setTitle(R.string.Jf)
                            .setDescriptionRes(R.string.If)
                            .setActionTitle(R.string.Hf, DismissDialogClickListener(popupRef))
                            .build()
                        popupRef.element = popup
                        popup.show(it.supportFragmentManager, null)
                        return
                    }
                }
            }

            is PresetItemClickAction.Download -> {
                val finder = deviceFinder
                val dspIds = presetItemData.presetInfo.presetMeta?.dspIds.orEmpty()
                // The same paywall as preview applies before any compatibility check.
                if (presetItemData.relatedPaidProduct != null) {
                    showPresetPaywall(
                        presetItemData.relatedPaidProduct,
                        "EvreTia_Preview",
                        presetItemData.presetInfo
                    )
                    return
                }

                if (!FxCompatibility.isKnownDspIdList(dspIds)) {
                    // App is too old to know the preset's effects: offer an app update
                    activity?.let { fragmentActivity ->
                        val popupRef = Ref.ObjectRef<ConfirmDialogFragment>()
                        val builder = createPopupBuilder(false)
                        builder.setNegativeTitle(R.string.E1, DismissDialogClickListener(popupRef))
                        builder.setIconRes(R.drawable.ic_spark_app_update)
                            .setTitle(R.string.H1)
                            .setDescriptionRes(R.string.F1)
                            .setActionTitle(R.string.G1, DismissAndOpenClickListener(popupRef, fragmentActivity))
                            .build()
                            .also { popupRef.element = it }
                    }?.let {
                        it.show(childFragmentManager, null)
                        return
                    }
                } else {
                    // A firmware-compatible preset passes through the same DSP and path checks as
                    // preview; if both are false it is downloaded.
                    if (FxCompatibility.isCompatibleWithFirmware(
                            finder.currentJamUpDevice,
                            dspIds
                        )
                    ) {
                        if (FxCompatibility.hasCompatibleDsp(
                                finder.currentJamUpDevice,
                                dspIds
                            )
                        ) {
                            AppRouter.showConfirmPopup()
                            return
                        }
                        if (FxCompatibility.isPathSupported(
                                finder.sparkType,
                                presetItemData.presetInfo.dordaZoType?.toIndex() ?: 0,
                                dspIds
                            )
                        ) {
                            AppRouter.showConfirmPopup()
                            return
                        }
                        startDownloadingPreset(presetItemData.presetInfo.id)
                        return
                    }

                    // Amp firmware is too old for the preset: offer a firmware update
                    val sparkType = finder.sparkType
                    activity?.let { fragmentActivity ->
                        val popupRef = Ref.ObjectRef<Popup2BtnsAndIconFragment>()
                        val iconRes = sparkType.getDeviceIconRes()
                        val firmwareUrl = sparkType.firmwareUrlFor(finder.isVaiConnected())
                        Popup2BtnsAndIconFragment.Builder()
                            .setIconRes(iconRes)
                            .setTitle(fragmentActivity.resources.getString(R.string.K1))
                            .setDescription(fragmentActivity.resources.getString(R.string.J1))
                            .setDefaultAction(
                                fragmentActivity.resources.getString(R.string.L1),
                                ConfirmPopupAction(popupRef, false, false, fragmentActivity, firmwareUrl)
                            )
                            .setOtherAction(
                                fragmentActivity.resources.getString(R.string.I1),
                                CancelPopupAction(popupRef, false, finder)
                            )
                            .build()
                            .also { popupRef.element = it }
                    }?.let {
                        it.show(childFragmentManager, null)
                        return
                    }
                }
            }

            is PresetItemClickAction.Like -> {
                // Liking requires sign-in; while signed out the sign-in screen opens and nothing
                // else changes.
                if (!cloud.isLoggedIn) {
                    cloud.showSignIn(this@UserProfileFragment, source = "Tone Cloud")
                    return
                }

                // The current flag is read before toggling, so the hook below fires only on a
                // change from not liked to liked.
                val isLiked = presetItemData.presetInfo.isUserLiked

                setPresetLiked(
                    !isLiked,
                    presetItemData.presetInfo,
                    adapterPosition
                )

                if (!isLiked) {
                    onPresetLiked()
                }
            }

            is PresetItemClickAction.More -> showPresetMoreMenu(presetItemData.presetInfo)

            is PresetItemClickAction.Share -> {
                showSharePresetDialog(
                    preset = presetItemData.presetInfo
                )
            }

            is PresetItemClickAction.Tag -> {
                // Opens the tag result dialog for the tag name carried by the click action.
                TagResultDialog.show(presetItemClickAction.name, this@UserProfileFragment)
            }

            else -> Unit
        }
    }

    /**
     * Turns a list state into adapter rows; every state replaces the whole list except Loading,
     * which changes nothing.
     */
    private fun renderPresetState(state: State<*>) {
        // The progress bar is hidden for every state, Loading included.
        with(selfProfileBinding.progressBar) {
            setGone()
        }

        when (state) {
            is State.Success<*> -> presetAdapter.updateItems(state.data as List<Diffable<*>>)
            is State.Error -> {
                if (state.throwable is NoInternetException) {
                    presetAdapter.updateItems(
                        listOf(
                            GeneralErrorViewData(
                                title = getString(R.string.Y8),
                                desc = getString(R.string.X8),
                                imageResId = R.drawable.ic_disconnect
                            )
                        )
                    )
                } else if (state.throwable is UnauthorizedException) {
                    // An unauthorized error shows only a description, with an empty title.
                    presetAdapter.updateItems(
                        listOf(
                            GeneralErrorViewData(
                                title = "",
                                desc = getString(R.string.kc),
                                imageResId = R.drawable.ic_disconnect
                            )
                        )
                    )
                } else {
                    presetAdapter.updateItems(
                        listOf(
                            GeneralErrorViewData(
                                title = getString(R.string.W8),
                                desc = getString(R.string.V8),
                                imageResId = R.drawable.ic_evretia_bold
                            )
                        )
                    )
                }
            }

            is State.Loading -> Unit

            is State.Empty -> presetAdapter.updateItems(
                listOf(
                    GeneralErrorViewData(
                        title = getString(R.string.W8),
                        desc = getString(R.string.V8),
                        imageResId = R.drawable.ic_evretia_bold
                    )
                )
            )
        }
    }

    /**
     * The title is formatted with the preset name. The dialog stays open while the delete request
     * runs and is dismissed from the request's result on either outcome.
     */
    private fun launchDeletePresetDialog(preset: CloudPreset) {
        val title = getString(R.string.b9, preset.name)
        deleteDialog = ConfirmDialogFragment.newBuilder()
            .setLayoutRes(R.layout.U5)
            .setTitleString(title)
            .setDescriptionRes(R.string.a9)
            .setActionTitle(R.string.Z8) {
                // The request runs on the IO dispatcher in the fragment's lifecycleScope; each
                // outcome switches back to Main before touching views or the view model.
                lifecycleScope.launch(Dispatchers.IO) {
                    when (evreTiaApiService.deletePreset(preset.id)) {
                        is ApiResult.Success -> {
                            withContext(Dispatchers.Main) {
                                // A successful delete is reported through accessPresetUpdate
                                // before the dialog is dismissed.
                                accessPresetUpdate(preset)
                                deleteDialog?.dismissAllowingStateLoss()
                            }
                        }

                        is ApiResult.Failure -> {
                            withContext(Dispatchers.Main) {
                                val errorMessage = getString(R.string.Z)
                                activity?.let {
                                    it.showGeneralToast(errorMessage)
                                }
                                deleteDialog?.dismissAllowingStateLoss()
                            }
                        }
                    }
                }
            }
            .build()
        deleteDialog?.show(childFragmentManager, ConfirmDialogFragment::class.java.simpleName)
    }

    private fun showPresetMoreMenu(preset: CloudPreset) {

        // Menu labels come from one string array and their action types from a parallel int array,
        // so both arrays must stay in the same order.
        val items = requireContext().resources.getStringArray(R.array.m).toList()

        PopupActions.showWithHandler(
            this@UserProfileFragment, preset.name ?: "", items,
            requireContext().resources.getIntArray(R.array.l).map {
                // Each int is used as an ordinal of ActionType; a value outside the enum's range
                // throws.
                PopupActions.ActionType.values()[it]
            },
            object : PopupActions.ActionHandler {
                override fun onActionSelected(popup: PopupActions, action: String) {
                    // The chosen label is matched against the array positions: the first entry
                    // means edit, the second means delete, and any other label does nothing.
                    when (action) {
                        items[0] -> {
                            onPresetEditRequested()

                            showEditPresetDialog(preset)
                        }

                        items[1] -> {
                            onPresetDeleteRequested()

                            launchDeletePresetDialog(preset)
                        }
                    }
                }
            }
        )
    }

    /**
     * Works like the more menu; the first label selects Chain1, the second Chain2, and each choice
     * renames the button, refreshes the view model and reloads the presets.
     */
    private fun showDordaZoMenu() {
        val items = requireContext().resources.getStringArray(R.array.x).toList()

        PopupActions.show(
            this@UserProfileFragment, requireContext().resources.getString(R.string.L8),
            requireContext().resources.getString(R.string.K8), Gravity.CENTER, items,
            requireContext().resources.getIntArray(R.array.w).map {
                PopupActions.ActionType.values()[it]
            }, object : PopupActions.ActionHandler {
                override fun onActionSelected(popup: PopupActions, action: String) {
                    when (action) {
                        items[0] -> {
                            dordaZoType = DordaZoType.Chain1
                            selfProfileBinding.button?.text =
                                dordaZoType.getDordaZoName(requireContext())
                            profilePresetViewModel.refresh()
                            refreshPresets()
                        }

                        items[1] -> {
                            dordaZoType = DordaZoType.Chain2
                            selfProfileBinding.button?.text =
                                dordaZoType.getDordaZoName(requireContext())
                            profilePresetViewModel.refresh()
                            refreshPresets()
                        }
                    }
                }

                // Clearing the selected state lets the next tap on the button open the menu again.
                override fun onDismiss() {
                    selfProfileBinding.button?.isSelected = false
                }
            }
        )
    }

    /**
     * Builds an updated copy rather than changing the preset; a null like count counts as 0, so
     * liking a preset with 3 likes gives 4.
     */
    private fun setPresetLiked(isLiked: Boolean, preset: CloudPreset, adapterPosition: Int) {
        preset.copy(
            numLikes = (preset.numLikes ?: 0) + if (isLiked) 1 else -1,
            isUserLiked = isLiked
        ).let {
            // The updated copy goes to onPresetUpdated; onDownloadResult gets the new flag, the id
            // and the row position.
            profilePresetViewModel.onPresetUpdated(it)
            profilePresetViewModel.onDownloadResult(isLiked, preset.id, adapterPosition)
        }
    }

    /**
     * Tries to apply the preset to the amp and always reports (applied, preset) through onResult,
     * except when the fetch callback never arrives.
     */
    private fun onStartPreview(c: CloudPreset?, onResult: ((Pair<Boolean, CloudPreset?>) -> Unit)?) {

        if (c == null) {
            onResult?.invoke(Pair(false, c))
            return
        }

        // The connect dialog is shown but the method does not stop here, so the sign-in and apply
        // steps still run.
        if (!MainActivity.instance.hasJamUpDevice()) {
            MainActivity.instance.showConnectDialog("EvreTia")
        }

        if (!cloud.isLoggedIn) {
            cloud.showSignIn(this@UserProfileFragment, source = "EvreTia")
            onResult?.invoke(Pair(false, c))
        } else {
            // A preset without presetData is first fetched in full by id, parsed with Gson, and
            // that fetched copy is the one applied and reported.
            if (c.presetData == null) {
                cloud.getPreset(object : SparkCloudResponseHandler() {
                    override fun onSuccess(result: JSONObject) {
                        lifecycleScope.launch {
                            val preset: CloudPreset =
                                gson.fromJson(result.toString(), CloudPreset::class.java)
                            val didApplyPreset =
                                evreTiaPreviewHelper.applyPreset(velvaNixViewModel, preset)
                            onResult?.invoke(Pair(didApplyPreset, preset))
                        }
                    }

                    // Fetch failure and lack of connection both report false with the original
                    // preset.
                    override fun onFailure(i: Int, o: Any?) {
                        super.onFailure(i, o)
                        onResult?.invoke(Pair(false, c))
                    }

                    override fun onNoConnection() {
                        super.onNoConnection()

                        onResult?.invoke(Pair(false, c))
                    }
                }, c.id)
            } else {
                val didApplyPreset = evreTiaPreviewHelper.applyPreset(velvaNixViewModel, c)
                onResult?.invoke(Pair(didApplyPreset, c))
            }

        }
    }

    /**
     * Toggles the preview for the tapped row; the row's isPreviewing flag decides whether this is
     * a stop or a start.
     */
    private fun togglePresetPreview(presetItemData: PresetItemData) {
        if (presetItemData.isPreviewing) {
            previewPreset = null
            stopPreview()
            updatePresetPreviewState(presetItemData.presetInfo, false)
            return
        }

        // previewPreset is set before the result is known, so onDestroyView restores the presets
        // even if applying fails.
        onPreviewStarted()
        previewPreset = presetItemData.presetInfo
        // Called with the preset's id before the apply starts.
        profilePresetViewModel.showError(presetItemData.presetInfo.id)
        // The row is updated with the preset actually applied, which differs from the row's data
        // when it was fetched in full.
        onStartPreview(presetItemData.presetInfo) { (isPreviewing, preset) ->
            updatePresetPreviewState(preset ?: presetItemData.presetInfo, isPreviewing)
        }
    }

    abstract fun onPreviewStarted()

    private fun stopPreview() {
        evreTiaPreviewHelper.restorePreviousPresets()
    }

    abstract fun onPresetLiked()

    /**
     * The result comes back asynchronously through presetShareState and is handled in
     * accessShareResult, which closes this loading dialog.
     */
    private fun showSharePresetDialog(preset: CloudPreset) {
        loadingDialog =
            TrimInfoDialog.createWithOptionalMessage(R.layout.K1)?.also {
                it.show(childFragmentManager, null)
            }

        onSharePreparing()

        presetShareViewModel.sharePreset(preset)
    }

    private fun accessShareResult(state: State<*>?) {
        when (state) {
            is State.Success<*> -> {
                loadingDialog?.dismissAllowingStateLoss()

                // A successful share emits a Pair of the share Uri and the preset, and both are
                // handed to the share dialog.
                with(state.data as Pair<Uri, CloudPreset>) {
                    showShareDialog(this.first, this.second)
                }
            }

            is State.Error -> {
                loadingDialog?.dismissAllowingStateLoss()

                activity?.let {
                    it.showGeneralToast(getString(R.string.D1))
                }
            }

            else -> Unit
        }
    }

    abstract fun onSharePreparing()

    private fun showInfoDialog() {
        LogoutDialogFragment.newInstance().show(childFragmentManager, null)
    }

    /**
     * Dismissing while allowing state loss also works after the host state has been saved.
     */
    private fun onBackClicked(view: View) {
        dismissAllowingStateLoss()
    }

    private fun showSettingsDialog(view: View) {
        EditProfileFragment.newInstance(true)
            .show(childFragmentManager, null)
    }

    /**
     * Removes the line limit on the description and hides the show-more control.
     */
    private fun expandDescription(view: View) {
        with(selfProfileBinding) {
            titleText.maxLines = Integer.MAX_VALUE
            text8.setVisibleOrGone(false, false)
        }
    }

    private fun onHelpClicked(view: View) {
        showInfoDialog()
    }

    abstract fun onWebsiteOpened()

    /**
     * Fetches the full preset by id, then shows the download dialog for it; a fetch failure or no
     * connection only closes the loading dialog, with no message.
     */
    private fun startDownloadingPreset(presetId: String) {
        loadingDialog =
            TrimInfoDialog.createWithOptionalMessage(R.layout.K1)?.also {
                it.show(childFragmentManager, null)
            }

        cloud.getPreset(object : SparkCloudResponseHandler() {
            override fun onSuccess(result: JSONObject) {
                loadingDialog?.dismissAllowingStateLoss()

                lifecycleScope.launch {
                    val preset = gson.fromJson(result.toString(), CloudPreset::class.java)

                    DownloadPresetDialogFragment.newInstance(preset, object :
                        DownloadPresetDialogFragment.DownloadPresetListener {
                        // Only a completed download reaches a subclass hook; applying the preset
                        // from the dialog is ignored here.
                        override fun onPresetDownloaded() {
                            onDownloadCompleted()
                        }

                        override fun onPresetApplied() {
                        }
                    })
                        .show(
                            childFragmentManager,
                            DownloadPresetDialogFragment::class.java.simpleName
                        )
                }
            }

            override fun onFailure(i: Int, o: Any?) {
                super.onFailure(i, o)

                loadingDialog?.dismissAllowingStateLoss()
            }

            override fun onNoConnection() {
                super.onNoConnection()

                loadingDialog?.dismissAllowingStateLoss()
            }
        }, presetId)
    }

    abstract fun onDownloadCompleted()

    /**
     * Any chain type other than Chain1 or Chain2 gets the Chain1 label.
     */
    fun DordaZoType.getDordaZoName(context: Context): String {
        return when (this) {
            DordaZoType.Chain1 -> context.getString(R.string.I8)
            DordaZoType.Chain2 -> context.getString(R.string.J8)
            else -> context.getString(R.string.I8)
        }
    }

    /**
     * Called for the first page, for each load-more at the end of the list, and after a chain
     * change.
     */
    abstract fun refreshPresets()

    /**
     * After a successful delete the preset is passed to onPresetSelected.
     */
    private fun accessPresetUpdate(preset: CloudPreset) {
        profilePresetViewModel.onPresetSelected(preset)
    }

    private fun accessSaveEdits(preset: CloudPreset) {
        profilePresetViewModel.onPresetUpdated(preset)
    }

    /**
     * Subclasses call this once the profile has loaded. The avatar is loaded twice, circle-cropped
     * with a placeholder into imageView2 and blurred into imageView as the header background.
     */
    protected fun bindUserProfile(userProfile: UserProfileInfo) {
        with(selfProfileBinding) {
            Glide.with(requireContext())
                .load(userProfile.avatarImageUrl)
                .apply {
                    circleCrop().placeholder(R.drawable.ic_profile_avatar_placeholder)
                }
                .into(imageView2)

            Glide.with(requireContext())
                .load(userProfile.avatarImageUrl)
                .apply {
                    transform(BlurTransformation(25, 10))
                }
                .into(imageView)

            text5.text = userProfile.displayName
            text6.text = userProfile.presetCount.toString()
            // Follower and following counts are shown compact, and white only when they are above
            // zero.
            text1.setCompactCount(userProfile.followerCount)
            text1.setCountTextColor(userProfile.followerCount)
            text3.setCompactCount(userProfile.followingCount)
            text3.setCountTextColor(userProfile.followingCount)
            // Lets the subclass bind anything the base header does not cover.
            bindProfileExtras(userProfile)
            layout3.setOnClickListener {
                collapseAppBar(it)
            }
            // An empty description hides the text view.
            titleText.setVisibleOrGone(userProfile.description.isNotEmpty())
            titleText.text = userProfile.description
            // Posted because lineCount is 0 until the text has been laid out.
            titleText.post { updateShowMoreVisibility() }
            // Invisible rather than gone, so an empty link still keeps its space.
            text9.setVisibleOrInvisible(userProfile.webUrl.isNotEmpty())
            text9.text = userProfile.webUrl
            text9.setOnClickListener {
                accessWebsiteVisit(userProfile, it)
            }
            text12.text = userProfile.displayName
            text11.text = formatCountString(userProfile.presetCount, requireContext())
            // Each call adds another offset listener to the app bar.
            appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                accessAppBarOffset(appBarLayout, verticalOffset)
            })
        }
    }

    /**
     * Counts above zero are white; zero and negative counts use the color resource.
     */
    private fun TextView.setCountTextColor(count: Int) {

        if (count > 0) {
            setTextColor(Color.WHITE)
        } else {
            setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.m
                )
            )
        }
    }

    /**
     * Collapses the app bar with animation.
     */
    private fun CollapsingDetailBinding.collapseAppBar(view: View) {
        appBar.setExpanded(false, true)
    }

    /**
     * Shows the show-more control only when the description takes 5 or more lines, so 4 lines hide
     * it.
     */
    private fun CollapsingDetailBinding.updateShowMoreVisibility() {
        text8.setVisibleOrGone(titleText.lineCount >= 5, false)
    }

    abstract fun onPresetEditRequested()

    abstract fun onPresetDeleteRequested()

    /**
     * Fades the collapsed-title views in as the bar collapses: offset -150 with a range of 300
     * gives alpha 0.5, and -300 gives 1.
     */
    private fun CollapsingDetailBinding.accessAppBarOffset(
        appBarLayout: AppBarLayout?,
        verticalOffset: Int
    ) {
        val totalScrollRange = appBarLayout?.totalScrollRange ?: 0
        // A zero scroll range would divide by zero, so nothing changes.
        if (totalScrollRange == 0) return

        val fraction = abs(verticalOffset).toFloat() / totalScrollRange
        text12.alpha = fraction
        text11.alpha = fraction
        divider1?.alpha = fraction
    }

    abstract fun bindProfileExtras(userProfile: UserProfileInfo)

    /**
     * The menu opens only when this tap selects the button; a tap that deselects it just flips the
     * state back.
     */
    private fun CollapsingDetailBinding.toggleSelectedState(v: View) {
        v.isSelected = !v.isSelected
        if (v.isSelected) {
            showDordaZoMenu()
        }
    }

    /**
     * Opens the profile's web URL in the in-app browser with an empty title, then tells the
     * subclass.
     */
    private fun accessWebsiteVisit(userProfile: UserProfileInfo, view: View) {
        InAppBrowserActivity.start(
            requireActivity(),
            "",
            userProfile.webUrl
        )
        onWebsiteOpened()
    }

}
