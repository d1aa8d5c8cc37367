/*
 * Shows the signed-in user's own cloud presets in a paged list and lets them preview, like,
 * download, edit or delete each one. MyEvreTiaViewModel's result LiveData feeds handlePresetState,
 * which turns each load into preset rows or an empty or error placeholder for the
 * MultiTypeAdapter. Taps on a row come back from MyEvreTiaPresetDelegate as Action values into
 * handleAction. Likes go through the view model and come back to patch a single row, while
 * previews and downloads first pass a chain of purchase, login, connection and version checks. The
 * injected lateinit fields must be set before onCreate runs, because it builds a view model from
 * viewModelFactory.
 */
package com.ixbevik.spark.architecture.view.fragment.mytonecloud

import analytics.PresetEvents
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.looper2.VelvaNixViewModel
import base.BaseFragment
import app.repository.BillingRepository
import com.google.gson.Gson
import com.ixbevik.spark.AppRouter
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.exception.CloudPresetException
import com.ixbevik.spark.architecture.model.data.PaidProduct
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.view.fragment.mytonecloud.MyEvreTiaPresetDelegate.Action
import com.ixbevik.spark.architecture.view.fragment.song.JheIapFragment
import com.ixbevik.spark.architecture.view.widget.createAppUpdatePopupBuilder
import com.ixbevik.spark.architecture.view.widget.firmwareUpdateIcon
import com.ixbevik.spark.architecture.viewmodel.song.VelvaNixViewModelImpl
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.cloud.SparkCloudResponseHandler
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.preset.EditCloudPresetDialogFragment
import com.ixbevik.spark.preset.dialog.DownloadPresetDialogFragment
import com.ixbevik.spark.songdetail.LikeResult
import com.ixbevik.spark.songdetail.MyPresetRepository
import com.ixbevik.spark.songdetail.MyEvreTiaViewModel
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.evretia.dto.CloudPreset
import com.ixbevik.spark.evretia.network.EvreTiaApiService
import com.ixbevik.spark.utilities.AnalyticsDispatcher as Analytics
import com.ixbevik.spark.utilities.PopupActions
import com.ixbevik.spark.utilities.SparkPopup
import com.ixbevik.spark.utilities.toActionIcon
import com.ixbevik.spark.view.Popup2BtnsAndIconFragment
import app.multitype.Diffable
import app.multitype.MultiTypeAdapter
import common.LoadingDelegate
import common.ProductUnavailableDialogFragment
import databinding.FragmentMyToneCloudPresetBinding
import empty.EmptyDelegate
import empty.EmptyViewData
import app.di.ViewModelFactory
import handler.ActivityResultHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import preview.ToneCloudPreviewHelper

class MyEvreTiaPresetFragment : BaseFragment(), ActivityResultHandler {

    companion object {}

    /**
     * Builds both view models: VelvaNixViewModelImpl in onCreate and MyEvreTiaViewModel on the
     * first access of settingsViewModel.
     */
    lateinit var viewModelFactory: ViewModelFactory

    lateinit var evreTiaApiService: EvreTiaApiService

    /**
     * Starts and stops previews on the device; its startPreview returns whether a preview actually
     * began, which decides the row's previewing flag.
     */
    lateinit var evreTiaPreviewHelper: ToneCloudPreviewHelper

    /**
     * Turns the JSON of a fetched preset back into a CloudPreset when a row has no presetData yet.
     */
    lateinit var gson: Gson

    /**
     * Handed to the row delegate, and its IAP id cache is watched in onViewCreated to redraw every
     * row when it changes.
     */
    lateinit var billingRepository: BillingRepository

    /**
     * Handed to the row delegate; its sparkType also picks the icon of the firmware update popup.
     */
    lateinit var deviceFinder: JamUpDeviceFinder

    /**
     * Assigned in onCreateView, so any use before the view exists throws.
     */
    private lateinit var myEvreTiaPresetBinding: FragmentMyToneCloudPresetBinding

    /**
     * Read when the fragment is constructed, so MainActivity.instance must already be set at that
     * point.
     */
    private val evreTia: PGEvreTia = MainActivity.instance.evreTia
    private lateinit var velvaNixViewModel: VelvaNixViewModel
    /**
     * The factory is wrapped so the view model is created on first access, which happens in
     * onViewCreated, after viewModelFactory has been set.
     */
    private val settingsViewModel: MyEvreTiaViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                viewModelFactory.create(modelClass)
        }
    }
    /**
     * Lazy because buildAdapter needs layoutInflater and the injected repositories, which are only
     * ready once the fragment is attached.
     */
    private val adapter by lazy { buildAdapter() }
    private var cloudPreset: CloudPreset? = null
    /**
     * Kept so confirmDelete can dismiss the dialog after the delete call returns.
     */
    private var infoDialog: SparkPopup? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so VelvaNixViewModelImpl is created once per fragment and
        // reused by every preview started here.
        velvaNixViewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(VelvaNixViewModelImpl::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        myEvreTiaPresetBinding =
            DataBindingUtil.inflate(
                layoutInflater,
                R.layout.fragment_my_tone_cloud_preset,
                container,
                false
            )
        return myEvreTiaPresetBinding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        myEvreTiaPresetBinding.recyclerView.adapter = adapter
        // canScrollVertically(1) is false only when the list cannot move further down, so each
        // scroll callback at the bottom calls loadMore again and it may run several times in a
        // row.
        myEvreTiaPresetBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Reached the bottom of the list
                if (!recyclerView.canScrollVertically(1)) {
                    settingsViewModel.loadMore()
                }
            }
        })
        myEvreTiaPresetBinding.backButton.setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }

        // Stays visible until the first load result arrives, since handlePresetState hides it on
        // every outcome.
        myEvreTiaPresetBinding.progressBar.visibility = View.VISIBLE

        settingsViewModel.run {
            result.observe(viewLifecycleOwner) {
                it?.let(::handlePresetState)
            }
            likeResult.observe(viewLifecycleOwner) {
                // isLike tells updateSignedInState which direction was attempted, so a failure can
                // be rolled back to the opposite value.
                it?.let { updateSignedInState(it, isLike = true) }
            }
            unlikeResult.observe(viewLifecycleOwner) {
                it?.let { updateSignedInState(it, isLike = false) }
            }
        }

        lifecycleScope.launch {
            // Each change to the cached IAP ids rebinds every row, so rows built by the delegate,
            // which holds billingRepository, are redrawn against the new cache.
            billingRepository.observeIapIdsCache().collect {
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Three delegates share one list: preset rows, the empty or error placeholder, and the loading
     * row. Row taps are reported through handleAction.
     */
    private fun buildAdapter() = MultiTypeAdapter(
        layoutInflater,
        MyEvreTiaPresetDelegate(
            billingRepository,
            deviceFinder,
            ::handleAction
        ),
        EmptyDelegate(),
        LoadingDelegate()
    )

    override fun handleActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Forwards every activity result unchanged to MainActivity.
        MainActivity.instance.handleActivityResult(requestCode, resultCode, data)
    }

    private fun handleAction(action: Action) {
        when (action) {
            is Action.Preview -> requestPreview(action)
            is Action.More -> showCategoryPicker(action.item.cloudPreset)
            is Action.Like -> likePreset(action)

            is Action.Download -> downloadPreset(action)
        }
    }

    private fun showCategoryPicker(cloudPreset: CloudPreset) {
        // Menu labels and icons come from two resource arrays matched by position, so both arrays
        // must stay in the same order as the index cases below.
        val categoryValues = requireContext().resources.getStringArray(R.array.my_tone_cloud_preset_actions).toList()

        PopupActions.showActions(
            this,
            cloudPreset.name.orEmpty(),
            categoryValues,
            requireContext().resources.getIntArray(R.array.my_tone_cloud_preset_action_icons).map { toActionIcon(it) }
        ) { index: Int ->
            when (index) {
                // Index 0 opens the edit dialog and index 1 opens the delete dialog; any other
                // index does nothing.
                0 -> showEditDialog(cloudPreset)
                1 -> showInfoDialog(cloudPreset)
            }
        }
    }

    private fun likePreset(action: Action.Like) {
        // The tap is tracked before the login check, so it is logged even when the user is only
        // sent to sign in.
        trackAction("Like")
        if (!evreTia.isLoggedIn()) {
            evreTia.showLogin(this, source = "Tone Cloud")
            return
        }
        // Asks for the opposite of the row's current state. The row position goes along so the
        // result can find the same row again.
        val shouldLike = !action.isLiked
        settingsViewModel.toggleLike(shouldLike, action.item.cloudPreset.id, action.position)
    }

    /**
     * Replaces one row with a copy whose like fields are updated; a null argument keeps that
     * field's current value. For example, index 2 with shouldLike true and likeCount null sets
     * isUserLiked to true on row 2 and leaves numLikes unchanged. The index must lie inside the
     * current list.
     */
    private fun updateLikeState(
        index: Int,
        shouldLike: Boolean?,
        likeCount: Int?
    ) {
        // Works on a copy so the adapter's current list is not changed in place before submitList
        // receives the new one.
        val updatedList = (adapter.currentList.toMutableList() as? MutableList<Diffable<*>>) ?: return
        // A row that is not a preset row, such as the placeholder, is left as it is.
        val item = updatedList[index] as? SongPresetViewData ?: return
        val cloudPreset = item.cloudPreset.copy(
            numLikes = likeCount ?: item.cloudPreset.numLikes,
            isUserLiked = shouldLike ?: item.cloudPreset.isUserLiked
        )
        updatedList.removeAt(index)
        updatedList.add(index, item.copy(cloudPreset = cloudPreset))
        adapter.submitList(updatedList)
    }

    private fun updateSignedInState(
        state: State,
        isLike: Boolean
    ) {
        // On success the data is cast to LikeResult to get the row and the server's like count. On
        // error only a CloudPresetException carries a row position, so the flag is reset to the
        // opposite of the attempt with the count unchanged; other errors and states leave the list
        // alone.
        when (state) {
            is State.Success<*> -> {
                (state.data as LikeResult).run {
                    updateLikeState(position, isLike, numLikes)
                }
            }
            is State.Error<*> -> {
                (state.throwable as? CloudPresetException)?.let {
                    updateLikeState(it.position, !isLike, null)
                }
            }
        }
    }

    /**
     * Checks run in order and the first one that fails wins: a paid product opens the purchase
     * flow, then amp connection, app support, firmware support, firmware age and device connection
     * are checked before the preview starts.
     */
    private fun requestPreview(action: Action.Preview) {
        trackAction("Preview")
        val paidProduct = action.product
        if (paidProduct != null) {
            openProductPurchase(paidProduct, "EvreTia_Preview", action.item.cloudPreset)
            return
        }
        if (!MainActivity.instance.isAmpConnected()) {
            MainActivity.instance.showConnectPopup()
            return
        }
        when {
            !action.isAppSupported -> showAppUpdatePopup()
            !action.isFirmwareSupported -> showFirmwareUpdatePopup(R.string.firmware_unsupported_message)
            action.needsFirmwareUpdate -> showFirmwareUpdatePopup(R.string.firmware_outdated_message)
            action.needsDeviceConnection -> AppRouter.openDeviceConnection()
            else -> previewPreset(action)
        }
    }

    private fun previewPreset(action: Action.Preview) {
        // Tapping a row that is already previewing stops the preview and clears its flag.
        // Otherwise the callback sets the flag from whether the preview started, using the fetched
        // preset when one came back.
        if (action.isPreviewing) {
            cloudPreset = null
            clearPresetSelection()
            replacePreviewState(
                cloudPreset = action.item.cloudPreset,
                isPreviewing = false
            )
        } else {
            cloudPreset = action.item.cloudPreset
            startPreview(action.item.cloudPreset) { res ->
                replacePreviewState(
                    cloudPreset = res.second ?: action.item.cloudPreset,
                    isPreviewing = res.first
                )
            }
        }
    }

    private fun clearPresetSelection() {
        evreTiaPreviewHelper.stopPreview()
    }

    /**
     * Calls onHandled with false when there is no preset, the user is not logged in, or a fetch
     * fails or is cancelled. Otherwise it passes whether the helper started a preview, together
     * with the preset that was used.
     */
    private fun startPreview(
        cloudPreset: CloudPreset?,
        onHandled: ((Pair<Boolean, CloudPreset?>) -> Unit)? = null
    ) {
        if (cloudPreset == null) {
            onHandled?.invoke(false to cloudPreset)
            return
        }

        // Unlike requestPreview, a missing amp connection only shows the popup here, and the code
        // goes on to the login and preset checks.
        if (!MainActivity.instance.isAmpConnected()) {
            MainActivity.instance.showConnectPopup("EvreTia")
        }
        val cloud = MainActivity.instance.evreTia
        when {
            !cloud.isLoggedIn() -> {
                cloud.showLogin(this, source = "EvreTia")
                onHandled?.invoke(false to cloudPreset)
            }
            // A preset without presetData is fetched again by id before it can be previewed.
            cloudPreset.presetData == null -> {
                cloud.fetchPreset(object : SparkCloudResponseHandler {
                    override fun onSuccess(result: JSONObject) {
                        // lifecycleScope runs the parsing and the callback on the main thread,
                        // which the adapter update inside the callback needs, and drops them if
                        // the fragment is destroyed first.
                        lifecycleScope.launch {
                            val preset = gson.fromJson(result.toString(), CloudPreset::class.java)
                            onHandled?.invoke(isPreviewable(preset) to preset)
                        }
                    }

                    // Failure and cancel both report the original preset with false, so the row
                    // ends up not previewing.
                    override fun onError(code: Int, error: Any?) {
                        super.onError(code, error)
                        onHandled?.invoke(false to cloudPreset)
                    }

                    override fun onCancel() {
                        super.onCancel()
                        onHandled?.invoke(false to cloudPreset)
                    }
                }, cloudPreset.id)
            }
            else -> {
                onHandled?.invoke(isPreviewable(cloudPreset) to cloudPreset)
            }
        }
    }

    private fun isPreviewable(cloudPreset: CloudPreset): Boolean {
        // Returns the helper's result as it is; the preview analytics event is sent only when the
        // preview actually started.
        return evreTiaPreviewHelper.startPreview(velvaNixViewModel, cloudPreset).also {
            if (it) {
                Analytics.track(
                    PresetEvents.previewEvent(cloudPreset, "SmartTone")
                )
            }
        }
    }

    /**
     * Only one row can be marked as previewing. The row whose id matches gets the given preset and
     * flag, and every other preset row is set to false. For example, starting a preview on preset
     * B while A is marked turns A off and B on in the same list.
     */
    private fun replacePreviewState(
        cloudPreset: CloudPreset,
        isPreviewing: Boolean
    ) {
        adapter.submitList(
            (adapter.currentList as List<Diffable<*>>).map { item ->
                if (item is SongPresetViewData) {
                    if (item.cloudPreset.id == cloudPreset.id) {
                        item.copy(
                            cloudPreset = cloudPreset,
                            isPreviewing = isPreviewing
                        )
                    } else {
                        item.copy(isPreviewing = false)
                    }
                } else {
                    item
                }
            }
        )
    }

    /**
     * Uses the same gates as requestPreview, except that login is checked instead of amp
     * connection. The download dialog opens only when every check passes.
     */
    private fun downloadPreset(action: Action.Download) {
        trackAction("Download")
        val paidProduct = action.product
        if (paidProduct != null) {
            openProductPurchase(paidProduct, "EvreTia_Download", action.item.cloudPreset)
            return
        }
        if (!evreTia.isLoggedIn()) {
            evreTia.showLogin(this, source = "Tone Cloud")
            return
        }
        when {
            !action.isAppSupported -> showAppUpdatePopup()
            !action.isFirmwareSupported -> showFirmwareUpdatePopup(R.string.firmware_unsupported_message)
            action.needsFirmwareUpdate -> showFirmwareUpdatePopup(R.string.firmware_outdated_message)
            action.needsDeviceConnection -> AppRouter.openDeviceConnection()
            else -> showDownloadDialog(action)
        }
    }

    private fun showAppUpdatePopup() {
        if (activity == null) return
        // The popup is declared first as null so its own button lambdas can refer to it. Both
        // buttons only dismiss it.
        var popup: SparkPopup? = null
        val builder = createAppUpdatePopupBuilder(false)
        builder.negativeButton(R.string.app_update_later) { popup?.dismiss() }
        popup = builder.iconRes(R.drawable.ic_spark_app_update)
            .titleRes(R.string.app_update_title)
            .messageRes(R.string.app_update_message)
            .positiveButton(R.string.app_update_confirm) { popup?.dismiss() }
            .build()
        popup?.show(childFragmentManager, null)
    }

    private fun showFirmwareUpdatePopup(messageRes: Int) {
        // sparkType is read before the activity check, and the popup's icon is chosen from it.
        val sparkType = deviceFinder.sparkType
        val activity = activity ?: return
        var popup: Popup2BtnsAndIconFragment? = null
        popup = Popup2BtnsAndIconFragment.Builder()
            .iconRes(firmwareUpdateIcon(sparkType))
            .title(activity.resources.getString(R.string.firmware_update_title))
            .message(activity.resources.getString(messageRes))
            .firstButton(activity.resources.getString(R.string.firmware_update_button_primary)) {
                popup?.dismiss()
            }
            .secondButton(activity.resources.getString(R.string.firmware_update_button_secondary)) {
                popup?.dismiss()
            }
            .build()
        popup?.show(childFragmentManager, null)
    }

    private fun showDownloadDialog(action: Action.Download) {
        DownloadPresetDialogFragment
            .newInstance(
                action.item.cloudPreset,
                object : DownloadPresetDialogFragment.Listener {}
            )
            .show(childFragmentManager, DownloadPresetDialogFragment::class.java.simpleName)
    }

    private fun showEditDialog(cloudPreset: CloudPreset) {
        EditCloudPresetDialogFragment.newInstance(cloudPreset, object : EditCloudPresetDialogFragment.Listener {
            override fun onPresetEdited(cloudPreset: CloudPreset) {
                // The edited preset goes back to the view model, whose next result refreshes the
                // list.
                settingsViewModel.updatePreset(cloudPreset)
            }
        }).show(childFragmentManager, EditCloudPresetDialogFragment::class.java.simpleName)
    }

    private fun handlePresetState(result: MyPresetRepository.LoadResult) {
        // Hidden on every outcome, including failure.
        myEvreTiaPresetBinding.progressBar.visibility = View.GONE
        when (result) {
            is MyPresetRepository.LoadResult.Loaded -> {
                if (result.presets.isNotEmpty()) {
                    // Each load replaces the whole list with rows marked not previewing, so any
                    // preview marker is cleared when new results arrive.
                    adapter.submitList(
                        result.presets.map { cloudPreset ->
                            SongPresetViewData(
                                cloudPreset = cloudPreset,
                                isPreviewing = false
                            )
                        }
                    )
                } else {
                    // A Loaded result with no presets shows the same placeholder as the Empty
                    // state.
                    adapter.submitList(
                        listOf(
                            EmptyViewData(
                                getString(R.string.my_tone_cloud_empty_title),
                                getString(R.string.my_tone_cloud_empty_message),
                                R.drawable.ic_evretia_bold
                            )
                        )
                    )
                }
            }
            is MyPresetRepository.LoadResult.Empty -> adapter.submitList(
                listOf(
                    EmptyViewData(
                        getString(R.string.my_tone_cloud_empty_title),
                        getString(R.string.my_tone_cloud_empty_message),
                        R.drawable.ic_evretia_bold
                    )
                )
            )
            is MyPresetRepository.LoadResult.Failed -> adapter.submitList(
                listOf(
                    EmptyViewData(
                        getString(R.string.my_tone_cloud_error_title),
                        getString(R.string.my_tone_cloud_error_message),
                        R.drawable.ic_disconnect
                    )
                )
            )
        }
    }

    private fun openProductPurchase(
        paidProduct: PaidProduct,
        analyticsFrom: String,
        cloudPreset: CloudPreset
    ) {
        // An available product opens the purchase sheet tagged with the analytics source.
        // Otherwise a dialog showing the preset's image explains that the product cannot be
        // bought.
        if (paidProduct.isAvailable()) {
            JheIapFragment.newInstance(
                0,
                paidProduct,
                analyticsFrom
            ).show(childFragmentManager, null)
        } else {
            ProductUnavailableDialogFragment
                .newInstance(
                    0,
                    cloudPreset.imageUrl
                )
                .show(childFragmentManager, null)
        }
    }

    private fun showInfoDialog(cloudPreset: CloudPreset) {
        // The title includes the preset's name, and confirming deletes the preset. The popup is
        // stored so confirmDelete can close it.
        infoDialog = SparkPopup.builder()
            .layoutRes(R.layout.dialog_delete_preset)
            .title(
                getString(
                    R.string.delete_preset_title,
                    cloudPreset.name
                )
            )
            .messageRes(R.string.delete_preset_message)
            .positiveButton(R.string.delete_preset_confirm) {
                confirmDelete(cloudPreset)
            }
            .build()
        infoDialog?.show(
            childFragmentManager,
            SparkPopup::class.java.simpleName
        )
    }

    private fun confirmDelete(cloudPreset: CloudPreset) {
        // The delete call runs on the IO dispatcher, and the dialog and list are then updated back
        // on Main. The return value of deletePreset is not read before its rows are removed.
        lifecycleScope.launch(Dispatchers.IO) {
            evreTia.deletePreset(cloudPreset.id)
            withContext(Dispatchers.Main) {
                infoDialog?.dismiss()
                // Removes every row with the deleted preset's id and keeps placeholder rows as
                // they are.
                adapter.submitList(
                    adapter.currentList.filterNot {
                        (it as? SongPresetViewData)?.cloudPreset?.id == cloudPreset.id
                    }
                )
            }
        }
    }

    private fun trackAction(analyticsLabel: String) {
        // All actions are logged under the Menu category as "Profile", with the label stored under
        // the "MyEvreTia" key.
        Analytics.logEvent(
            EventCategory.toName(EventCategory.Menu),
            "Profile",
            Bundle().apply {
                putString(
                    "MyEvreTia",
                    analyticsLabel
                )
            }
        )
    }
}
