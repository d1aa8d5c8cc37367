/*
 * Shows a full-screen dialog for one cloud preset that the user can preview on a connected device,
 * download into a local category, or use to reach the creator's profile or follow the creator.
 * newInstance packs the preset and a preview flag into the arguments, onCreate unpacks them into
 * cloudPreset and presetDisplayItem, and onViewCreated binds the views and computes the purchase
 * and compatibility flags once. The download and preview clicks share a decision order: an
 * available paid product opens purchase, an unknown DSP list shows an update popup, and otherwise
 * the device checks choose between a confirm popup, a firmware popup and the real action. A
 * successful download saves the preset, applies it to the device and closes the dialog, and
 * closing always restores the presets that were there before any preview.
 */
package com.ixbevik.spark.preset.dialog

import app.analytics.AnalyticsEvents
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.looper2.VelvaNixViewModel
import app.splash.FullscreenDialogFragment
import app.repository.BillingRepository
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixbevik.spark.AppRouter
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.setVisibleOrGone
import com.ixbevik.spark.architecture.extension.setVisibleOrInvisible
import com.ixbevik.spark.architecture.extension.showGeneralToast
import com.ixbevik.spark.architecture.extension.styleButton
import com.ixbevik.spark.architecture.model.data.PaidProduct
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository
import com.ixbevik.spark.architecture.view.fragment.song.JheIapFragment
import com.ixbevik.spark.architecture.view.widget.createPopupBuilder
import com.ixbevik.spark.architecture.view.widget.firmwareUrlFor
import com.ixbevik.spark.ble.getDeviceIconRes
import com.ixbevik.spark.architecture.viewmodel.profile.EditProfileViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.profile.UserFollowViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.song.VelvaNixViewModelImpl
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.cloud.SparkCloudResponseHandler
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.model.FxCompatibility
import com.ixbevik.spark.preset.CategoryPreset
import com.ixbevik.spark.preset.LocalCategory
import com.ixbevik.spark.preset.Preset
import com.ixbevik.spark.preset.PresetManager2
import com.ixbevik.spark.profile.OtherProfileFragment
import com.ixbevik.spark.profile.SelfProfileFragment
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.evretia.dto.CloudPreset
import com.ixbevik.spark.evretia.dto.EvreTiaResult
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.ActionDialogFragment as Popup2BtnsFragment
import com.ixbevik.spark.utilities.openUrl
import com.ixbevik.spark.utilities.rateApp
import com.ixbevik.spark.utilities.setupCategoryPicker
import com.ixbevik.spark.view.Popup2BtnsAndIconFragment
import common.AppFlavor
import java.net.HttpURLConnection
import result.FragmentResultListener
import app.ui.binding.EffectSlotBinding
import app.di.ViewModelFactory
import app.helpers.formatCountString
import injection.FragmentInjector
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.ui.FeedbackPopupFragment
import app.device.JamUpPresetApplier
import app.ui2.TrimInfoDialog
import app.model.DordaZoTypes
import app.viewmodel.factory.ProfileEditor
import viewmodel.UserFollowViewModel

class DownloadPresetDialogFragment : FullscreenDialogFragment(), FragmentResultListener {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var billingRepository: BillingRepository

    @Inject
    lateinit var cloud: PGEvreTia

    @Inject
    lateinit var deviceFinder: JamUpDeviceFinder

    @Inject
    lateinit var evreTiaPreviewHelper: JamUpPresetApplier

    @Inject
    lateinit var savedDeviceRepository: SavedDeviceRepository

    /**
     * Activity-scoped and assigned in onCreate; only applyPreset uses it, passing it to the
     * preview helper.
     */
    private lateinit var velvaNixViewModel: VelvaNixViewModel

    private lateinit var binding: EffectSlotBinding

    /**
     * Set in onCreate from the arguments and later replaced with copies when the follow state
     * changes, so onFollowClick reads the latest followed flag.
     */
    private lateinit var cloudPreset: CloudPreset
    /**
     * Holds the id, display name, chosen category and icon URL; selectCategory swaps in a copy
     * with the picked LocalCategory, which the download then uses.
     */
    private lateinit var presetDisplayItem: DownloadPresetDisplayItem
    /**
     * Result of the last applyPreset call; the thumb image's selected state is what the preview
     * toggle reads.
     */
    private var presetSelected = false

    /**
     * Scoped to the activity, so it sees the profile loaded by other screens of the same activity;
     * its loadState id is the current user's id.
     */
    private val editProfileViewModel: ProfileEditor
        by lazy { ViewModelProvider(requireActivity(), viewModelFactory).get(EditProfileViewModelImpl::class.java) }
    private val userFollowViewModel: UserFollowViewModel
        by lazy { ViewModelProvider(this, viewModelFactory).get(UserFollowViewModelImpl::class.java) }

    /**
     * A null dordaZoType maps to 0, so a preset with no type is treated as index 0 when categories
     * are loaded.
     */
    private val dordaZoIndex: Int
        get() = cloudPreset.dordaZoType?.let { DordaZoTypes.toIndex(it) } ?: 0

    /**
     * Lazy, so it is first read after onCreate has set cloudPreset; later changes to cloudPreset
     * don't change it.
     */
    private val presetType: JamUpConst.PresetType by lazy {
        JamUpConst.PresetType.fromDordaZoType(cloudPreset.dordaZoType)
    }

    /**
     * An empty or unmatched id gives false; if no profile is loaded, the comparison is with null,
     * and a String never equals null, so the result is false.
     */
    private fun isCurrentUser(userId: String): Boolean {
        return userId == editProfileViewModel.loadState.value?.id
    }

    /**
     * Missing arguments or a missing flag both give false, which hides the thumb preview button.
     */
    private val showPreview: Boolean by lazy {
        arguments?.getBoolean(ARG_IS_SHOW_PREVIEW) ?: false
    }
    /**
     * Set only by newInstance and not kept in the arguments, so a fragment that the system
     * recreates has a null listener and skips both callbacks.
     */
    private var listener: DownloadPresetListener? = null

    /**
     * Cached on first use, while loadCategories queries again on each call; selectCategory and the
     * download rely on both lists having the same order.
     */
    private val categoryNames: List<String> by lazy {
        loadCategories().map { it.name }
    }

    /**
     * The checks run in order: with no device a connect dialog is shown, and with no sign-in the
     * sign-in screen opens; only then does the helper apply the preset, and its Boolean result
     * drives both the thumb state and the listener callback.
     */
    private fun applyPreset(cloudPreset: CloudPreset) {
        if (!MainActivity.instance.hasJamUpDevice()) {
            MainActivity.instance.showConnectDialog("EvreTia")
            return
        }
        if (!cloud.isLoggedIn) {
            cloud.showSignIn(this, source = "EvreTia")
            return
        }
        presetSelected = evreTiaPreviewHelper.applyPreset(velvaNixViewModel, cloudPreset)
        binding.thumbImage.isSelected = presetSelected

        if (presetSelected) {
            listener?.onPresetApplied()
        }
    }

    /**
     * Also runs from onDismiss, so any preview applied through the helper is reverted when the
     * dialog closes.
     */
    private fun clearPresetSelection() {
        binding.thumbImage.isSelected = false
        evreTiaPreviewHelper.restorePreviousPresets()
    }

    // Download purchase: open product purchase
    private fun openProductPurchase(product: PaidProduct, analyticsFrom: String) {
        // An unavailable product opens a feedback popup with the preset image instead of the
        // purchase screen.
        if (product.isAvailable) {
            JheIapFragment.newInstance(0, product, analyticsFrom)
                .show(childFragmentManager, null)
        } else {
            FeedbackPopupFragment.create(0, cloudPreset.imageUrl)
                .show(childFragmentManager, null)
        }
    }

    /**
     * Apply local custom preset to app and device.
     */
    private fun applyLocalPreset(localPreset: Preset) {
        // The preset is loaded into the app first; the device step is skipped when no device is
        // current.
        MainActivity.instance.loadPreset(localPreset)
        deviceFinder.currentJamUpDevice?.let {
            // The device switch runs only if the upload reports success; both calls get the same
            // preset type and the value 127.
            if (it.uploadPreset(
                    localPreset.presetType,
                    127,
                    localPreset.toJsonString(),
                    true
                )
            ) {
                deviceFinder.currentJamUpDevice?.switchPreset(
                    localPreset.presetType,
                    127
                )
            }
        }
    }

    /**
     * If the current category name is not in categoryNames, indexOf gives -1, which is passed on
     * as the starting index unchanged.
     */
    private fun showCategoryPicker() {
        val dialog = Dialog(requireContext())
        dialog.setupCategoryPicker(
            categoryNames,
            categoryNames.indexOf(presetDisplayItem.category.name)
        ) { selectCategory(it) }.show()
    }

    /**
     * Only 401 is handled; any other failure code does nothing here.
     */
    private fun handleRequestError(forCode: Int) {
        if (forCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            cloud.signOut()
            AnalyticsDispatcher.logEvent(
                EventCategory.nameOf(EventCategory.Profile),
                "Logout",
                Bundle().apply {
                    putString("From", "Token expired")
                }
            )
            // Launched in lifecycleScope, so the sign-in call is tied to this fragment's
            // lifecycle; the fallback text is used when the fragment has no context.
            lifecycleScope.launch {
                cloud.showSignInActivity(
                    requireActivity(),
                    context?.getString(R.string.R)
                        ?: "The access token expired, please login again",
                    "EvreTia"
                )
            }
        }
    }

    override fun onAttach(context: Context) {
        // Injection must come before super.onAttach so fields are set before any subclass or
        // framework callback can use them.
        FragmentInjector.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Obtained from the activity so the preview helper works on the same instance as the rest
        // of the activity.
        velvaNixViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(VelvaNixViewModelImpl::class.java)

        arguments?.apply {
            // A missing preset dismisses the dialog and leaves cloudPreset and presetDisplayItem
            // unset, so the fragment must be created through newInstance.
            val cloudPreset = getParcelable<CloudPreset>(BUNDLE_KEY_PRESET)
            if (cloudPreset == null) {
                dismiss()
                return
            }
            this@DownloadPresetDialogFragment.cloudPreset = cloudPreset
            // A null name becomes empty and a null category becomes a CategoryPreset with an empty
            // name; that name is not in categoryNames, so the download falls back to the first
            // local category.
            presetDisplayItem = DownloadPresetDisplayItem(
                cloudPreset.id,
                cloudPreset.name.orEmpty(),
                cloudPreset.category?.let { CategoryPreset(it) } ?: CategoryPreset(""),
                cloudPreset.imageUrl.orEmpty()
            )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            // requestFeature must run before the window gets content, which is why it is done here
            // and not in onCreateView.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = EffectSlotBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Restoring runs before super.onDismiss, which covers the successful download path too, since
     * that path calls dismiss right after applyLocalPreset.
     */
    override fun onDismiss(dialog: DialogInterface) {
        clearPresetSelection()
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()

        // Run in onStart because the dialog window exists and is shown by then; this makes the
        // dialog fill the screen.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * Besides the full-screen flag and the transparent background, this also makes the dialog
     * cancelable by back press and outside taps.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            this@DownloadPresetDialogFragment.setCancelable(true)
            setGravity(Gravity.CENTER)
        }
        Glide.with(requireContext()).load(Uri.parse(presetDisplayItem.deviceIconUrl))
            .placeholder(R.drawable.icon_device)
            .into(binding.presetIcon)

        // A preset without metadata gives an empty list, which is what the product lookup and
        // every compatibility check receive.
        val dspIds = cloudPreset.presetMeta?.dspIds ?: emptyList()

        // Pre-compute all compatibility checks once, not per click
        val product = billingRepository.findAvailableProduct(dspIds)
        val isDSPInstalled = FxCompatibility.isKnownDspIdList(dspIds)
        // These values are captured by the click lambdas below, so connecting or disconnecting a
        // device while the dialog is open does not change which branch a click takes.
        val isDeviceConnected = FxCompatibility.isCompatibleWithFirmware(deviceFinder.currentJamUpDevice, dspIds)
        val isDSPIncompatible = FxCompatibility.hasCompatibleDsp(deviceFinder.currentJamUpDevice, dspIds)
        // Uses the same index rule as dordaZoIndex, with 0 when the type is null.
        val isPlatformIncompatible = FxCompatibility.isPathSupported(
            deviceFinder.sparkType,
            cloudPreset.dordaZoType?.let { DordaZoTypes.toIndex(it) } ?: 0,
            dspIds
        )

        // The bottom container holds the download controls and is hidden in the BLE helper flavor.
        binding.bottomContainer.visibility = if (!AppFlavor.isBleHelper()) View.VISIBLE else View.GONE
        binding.nameText.text = presetDisplayItem.name

        binding.playButton.setOnClickListener { onDownloadClick(product, isDSPInstalled, isDeviceConnected, isDSPIncompatible, isPlatformIncompatible) }
        binding.valueText.setOnClickListener { onCategoryClick() }
        binding.valueText.text = presetDisplayItem.category.name
        binding.statusText.setOnClickListener { onCancelClick() }

        binding.thumbImage.setVisibleOrGone(showPreview)
        // Preview gets no platform flag, so only the DSP check can block a preview on a connected
        // device.
        binding.thumbImage.setOnClickListener { onPreviewClick(product, isDSPInstalled, isDeviceConnected, isDSPIncompatible) }

        val profile = cloudPreset.creator?.userProfile

        // With no creator profile, the title, subtitle and hint are set to null and the avatar
        // shows its placeholder.
        binding.meterRow.title.text = profile?.fullName
        Glide.with(requireContext()).load(profile?.profileImageUrl)
            .circleCrop()
            .placeholder(R.drawable.ic_profile_avatar_placeholder)
            .into(binding.meterRow.image)
        binding.meterRow.subtitle.text =
            profile?.presetCount?.let { formatCountString(it, requireContext()) }
        binding.hintText.text = profile?.description
        binding.meterRow.container.setOnClickListener { onProfileClick() }
        // Hidden when the loaded profile id equals the creator id; if neither is known, both are
        // null and the button is hidden too.
        binding.actionButton.setVisibleOrInvisible(
            editProfileViewModel.loadState.value?.id != cloudPreset.creator?.id,
            false
        )
        binding.actionButton.styleButton(profile?.followed ?: false, requireContext())
        binding.actionButton.setOnClickListener { onFollowClick() }
        // Each non-null update restyles the button and writes the new followed value into
        // cloudPreset; if the creator had no profile, userProfile becomes null.
        userFollowViewModel.getUpdateState().observe(viewLifecycleOwner) {
            it?.let {
                binding.actionButton.styleButton(it, requireContext())
                cloudPreset = cloudPreset.copy(
                    creator = cloudPreset.creator?.copy(
                        userProfile = profile?.copy(followed = it)
                    )
                )
            }
        }
    }

    /**
     * Example: with no product, known DSPs, isDeviceConnected true and both incompatible flags
     * false, the flow reaches downloadAndSavePreset; if isDSPIncompatible is true, the confirm
     * popup is shown first and nothing downloads.
     */
    private fun onDownloadClick(
        product: PaidProduct?,
        isDSPInstalled: Boolean,
        isDeviceConnected: Boolean,
        isDSPIncompatible: Boolean,
        isPlatformIncompatible: Boolean,
    ) {
        if (product != null) {
            openProductPurchase(product, "ShareLink_Download")
        } else if (!isDSPInstalled) {
            // Declared before the builder so the button lambdas can capture it; it holds the built
            // popup by the time a button is clicked.
            var updatePopup: Popup2BtnsFragment? = null
            // With no activity nothing is built, so the show call below does nothing.
            activity?.let { activity ->
                updatePopup = createPopupBuilder(false)
                    .setNegativeButton(R.string.E1) {
                        updatePopup?.dismissAllowingStateLoss()
                    }
                    .setIconRes(R.drawable.ic_spark_app_update)
                    .setTitle(R.string.H1)
                    .setMessage(R.string.F1)
                    .setPositiveButton(R.string.G1) {
                        // The positive button closes the popup and then calls rateApp on the
                        // activity.
                        updatePopup?.dismissAllowingStateLoss()
                        activity.rateApp()
                    }
                    .build()
            }
            updatePopup?.show(childFragmentManager, null)
        } else {
            if (isDeviceConnected) {
                if (isDSPIncompatible) {
                    AppRouter.showConfirmPopup()
                } else if (isPlatformIncompatible) {
                    AppRouter.showConfirmPopup()
                } else {
                    downloadAndSavePreset()
                }
            } else {
                // Local copies are captured by the popup actions, which run after this method
                // returns.
                val jamUpDeviceFinder = deviceFinder
                val sparkType = deviceFinder.sparkType
                // Both flags are fixed for this popup
                val skipDetailPage = false
                val disconnectOnCancel = false
                var firmwarePopup: Popup2BtnsAndIconFragment? = null
                activity?.let { activity ->
                    val sparkIcon = sparkType.getDeviceIconRes()
                    // The URL is chosen when the popup is built, from the device type and the
                    // current isVaiConnected result.
                    val downloadUrl = sparkType.firmwareUrlFor(jamUpDeviceFinder.isVaiConnected())
                    firmwarePopup =
                        Popup2BtnsAndIconFragment.Builder()
                            .setIconRes(sparkIcon)
                            .setTitle(activity.resources.getString(R.string.K1))
                            .setDescription(activity.resources.getString(R.string.J1))
                            .setDefaultAction(
                                activity.resources.getString(R.string.L1)
                            ) {
                                firmwarePopup?.dismissAllowingStateLoss()
                                if (!skipDetailPage) {
                                    // The default action logs "Detail" and opens the firmware URL;
                                    // the other action logs "Cancel".
                                    AnalyticsDispatcher.logFirmwareUpdate("Detail", false)
                                    activity.openUrl(downloadUrl)
                                }
                            }.setOtherAction(
                                activity.resources.getString(R.string.I1)
                            ) {
                                firmwarePopup?.dismissAllowingStateLoss()
                                AnalyticsDispatcher.logFirmwareUpdate("Cancel", false)
                                if (disconnectOnCancel) {
                                    jamUpDeviceFinder.currentJamUpDevice?.disconnect()
                                }
                            }.build()
                }
                firmwarePopup?.show(childFragmentManager, null)
            }
        }
    }

    private fun onCategoryClick() {
        showCategoryPicker()
    }

    private fun onCancelClick() {
        dismiss()
    }

    /**
     * Follows the same order as onDownloadClick, except the final step toggles the preview: an
     * unselected thumb applies the preset and a selected one restores the earlier presets.
     */
    private fun onPreviewClick(
        product: PaidProduct?,
        isDSPInstalled: Boolean,
        isDeviceConnected: Boolean,
        isDSPIncompatible: Boolean,
    ) {
        if (product != null) {
            openProductPurchase(product, "ShareLink_Preview")
        } else if (!isDSPInstalled) {
            var updatePopup: Popup2BtnsFragment? = null
            activity?.let { activity ->
                updatePopup = createPopupBuilder(false)
                    .setNegativeButton(R.string.E1) {
                        updatePopup?.dismissAllowingStateLoss()
                    }
                    .setIconRes(R.drawable.ic_spark_app_update)
                    .setTitle(R.string.H1)
                    .setMessage(R.string.F1)
                    .setPositiveButton(R.string.G1) {
                        updatePopup?.dismissAllowingStateLoss()
                        activity.rateApp()
                    }
                    .build()
            }
            updatePopup?.show(childFragmentManager, null)
        } else {
            if (isDeviceConnected) {
                if (isDSPIncompatible) {
                    AppRouter.showConfirmPopup()
                } else if (!binding.thumbImage.isSelected) {
                    applyPreset(cloudPreset)
                } else {
                    clearPresetSelection()
                }
            } else {
                val jamUpDeviceFinder = deviceFinder
                val sparkType = deviceFinder.sparkType
                // Both flags are fixed for this popup
                val skipDetailPage = false
                val disconnectOnCancel = false
                var firmwarePopup: Popup2BtnsAndIconFragment? = null
                activity?.let { activity ->
                    val sparkIcon = sparkType.getDeviceIconRes()
                    val downloadUrl = sparkType.firmwareUrlFor(jamUpDeviceFinder.isVaiConnected())
                    firmwarePopup =
                        Popup2BtnsAndIconFragment.Builder()
                            .setIconRes(sparkIcon)
                            .setTitle(activity.resources.getString(R.string.K1))
                            .setDescription(activity.resources.getString(R.string.J1))
                            .setDefaultAction(
                                activity.resources.getString(R.string.L1)
                            ) {
                                firmwarePopup?.dismissAllowingStateLoss()
                                if (!skipDetailPage) {
                                    AnalyticsDispatcher.logFirmwareUpdate("Detail", false)
                                    activity.openUrl(downloadUrl)
                                }
                            }.setOtherAction(
                                activity.resources.getString(R.string.I1)
                            ) {
                                firmwarePopup?.dismissAllowingStateLoss()
                                AnalyticsDispatcher.logFirmwareUpdate("Cancel", false)
                                if (disconnectOnCancel) {
                                    jamUpDeviceFinder.currentJamUpDevice?.disconnect()
                                }
                            }.build()
                }
                firmwarePopup?.show(childFragmentManager, null)
            }
        }
    }

    /**
     * The dialog is dismissed before the profile screen opens on the activity's fragment manager;
     * only another user's profile logs a view event.
     */
    private fun onProfileClick() {
        dismiss()
        // A null creator gives an empty id, which does not match a loaded profile id, so the
        // other-profile screen opens with an empty id.
        if (isCurrentUser(cloudPreset.creator?.id.orEmpty())) {
            SelfProfileFragment.newInstance().show(requireActivity().supportFragmentManager, null)
        } else {
            AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.profileViewEvent())
            OtherProfileFragment.newInstance(cloudPreset.creator?.id.orEmpty())
                .show(requireActivity().supportFragmentManager, null)
        }
    }

    /**
     * Nothing happens when the preset has no creator. When signed in, the follow state read from
     * cloudPreset picks unfollow or follow; when signed out, sign-in opens.
     */
    private fun onFollowClick() {
        cloudPreset.creator?.let {
            if (cloud.isLoggedIn) {
                if (cloudPreset.creator?.userProfile?.followed == true) {
                    AnalyticsDispatcher.logAnalyticEvent(
                        AnalyticsEvents.followEvent(false)
                    )
                    userFollowViewModel.unfollowUser(it.id)
                } else {
                    AnalyticsDispatcher.logAnalyticEvent(
                        AnalyticsEvents.followEvent(true)
                    )
                    userFollowViewModel.followUser(it.id)
                }
            } else {
                activity?.let { activity ->
                    cloud.showSignInActivity(activity, from = "")
                }
            }
        }
    }

    private fun downloadAndSavePreset() {
        // Shown under the tag "DOWNLOAD" and dismissed in every callback below.
        val progressDialog = TrimInfoDialog.createWithMessage(R.string.d1)
        progressDialog.show(childFragmentManager, "DOWNLOAD")
        cloud.downloadPreset(object : SparkCloudResponseHandler() {
            override fun onSuccess(result: JSONObject) {
                // A TypeToken keeps the generic type of EvreTiaResult<CloudPreset>, which a plain
                // class literal would lose at runtime.
                val type = object : TypeToken<EvreTiaResult<CloudPreset>>() {}.type
                val evreTiaResult: EvreTiaResult<CloudPreset> = gson.fromJson(
                    result.toString(),
                    type
                )
                // If the response has no preset data, nothing is saved, but the progress dialog
                // and this dialog still close.
                evreTiaResult.data.presetData?.let {
                    val downloadPreset = Preset(
                        it,
                        presetType
                    )
                    // A category chosen in the picker is already a LocalCategory. Otherwise it is
                    // looked up by name; a name not in categoryNames saves into the first category.
                    val category =
                        presetDisplayItem.category as? LocalCategory ?: loadCategories().getOrNull(categoryNames.indexOf(
                            presetDisplayItem.category.name
                        )) ?: loadCategories().first()
                    downloadPreset.parent = category
                    // The name comes from the label, which shows the cloud name set in
                    // onViewCreated.
                    downloadPreset.name = binding.nameText.text.toString()
                    downloadPreset.thumbnail = downloadPreset.renderIcon(requireContext())
                    downloadPreset.save()
                    // Inserting at index presetCount adds the preset at the end of the category.
                    category.insertPreset(downloadPreset, category.presetCount)
                    activity?.let {
                        it.showGeneralToast("Download " + downloadPreset.name + " to " + category.name + " successful")
                    }
                    // This selection is cleared again by onDismiss when dismiss runs below.
                    binding.thumbImage.isSelected = true
                    applyLocalPreset(downloadPreset)

                    listener?.onPresetDownloaded()
                }
                progressDialog.dismiss()
                dismiss()
            }

            // The dialog closes after handleRequestError, so a 401 signs out and asks for sign-in,
            // while other codes just close.
            override fun onFailure(errorCode: Int, response: Any?) {
                super.onFailure(errorCode, response)
                progressDialog.dismiss()
                handleRequestError(errorCode)
                dismiss()
            }

            // Only the progress dialog closes here, so the download dialog stays open.
            override fun onNoConnection() {
                progressDialog.dismiss()
                super.onNoConnection()
            }
        }, presetDisplayItem.id)
    }

    /**
     * Queried fresh on each call, using dordaZoIndex and whether a saved device of type SPARK_EDGE
     * exists.
     */
    private fun loadCategories(): List<LocalCategory> {
        return PresetManager2.getInstance(requireContext())
            .getCategories(dordaZoIndex, savedDeviceRepository.hasDeviceOfType(JamUpConst.SparkType.SPARK_EDGE))
    }

    private fun selectCategory(index: Int): Unit {
        // The index comes from the picker over categoryNames and is used on a newly loaded list
        // without a bounds check.
        val category = loadCategories()[index]
        binding.valueText.text = category.name
        presetDisplayItem = presetDisplayItem.copy(category = category)
    }

    /**
     * Results delivered to this fragment are passed on to the activity unchanged.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        MainActivity.instance.onFragmentResult(requestCode, resultCode, intent)
    }

    /**
     * onPresetApplied fires after a successful preview apply and onPresetDownloaded after a
     * downloaded preset is saved and applied.
     */
    interface DownloadPresetListener {
        fun onPresetApplied()
        fun onPresetDownloaded()
    }

    companion object {
        private const val BUNDLE_KEY_PRESET = "BUNDLE_KEY_PRESET"
        private const val ARG_IS_SHOW_PREVIEW = "arg_is_show_preview"

        /**
         * The preset and the preview flag are stored in the arguments, but the listener is only
         * set on this instance; showPreview defaults to false, which hides the preview button.
         */
        fun newInstance(
            cloudPreset: CloudPreset,
            downloadPresetListener: DownloadPresetListener,
            showPreview: Boolean = false
        ): DownloadPresetDialogFragment {
            return DownloadPresetDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(BUNDLE_KEY_PRESET, cloudPreset)
                    putBoolean(ARG_IS_SHOW_PREVIEW, showPreview)
                }
                listener = downloadPresetListener
            }
        }
    }

}
