/*
 * Shows the detail card for one saved amp or pedal as a RecyclerView list, and sends each row's
 * clicks to the connect, rename, forget, hardware-registration and firmware flows. The companion's
 * create picks a concrete subclass from the device model and stores the DeviceDetailData in the
 * arguments. onViewCreated reads that data back into deviceData, then observes the connection view
 * model's LiveData streams and the saved-device status flow. Every connection event ends in
 * refreshDeviceList, which subclasses implement to redraw the card with a tone-control status and
 * an audio status. deviceData is the shared mutable state: a rename, a registration change or a
 * successful connect replaces it with a copy, and the row handlers read it.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import app.analytics.AnalyticsEvent
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.helpers.setBackKeyAction
import base.BaseFragment
import com.ixbevik.spark.AppRouter
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.expandTouchArea
import com.ixbevik.spark.architecture.extension.showSparkDisconnectedToast
import com.ixbevik.spark.architecture.model.data.DeviceConnectResult
import com.ixbevik.spark.architecture.model.data.DeviceDetailConnection
import com.ixbevik.spark.architecture.model.data.DeviceDetailData
import com.ixbevik.spark.architecture.model.data.DeviceScanResult
import com.ixbevik.spark.architecture.model.data.SparkDeviceModel
import com.ixbevik.spark.architecture.model.data.toAnalyticSparkModel
import com.ixbevik.spark.architecture.model.data.toSparkType
import com.ixbevik.spark.architecture.model.dto.HwOwnershipDto
import com.ixbevik.spark.architecture.model.repository.menu.ConnectDeviceStatus
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository
import com.ixbevik.spark.architecture.service.ConnectivityData
import com.ixbevik.spark.architecture.view.widget.firmwareUrlFor
import com.ixbevik.spark.architecture.view.widget.showUpdatePromptOrInstall
import com.ixbevik.spark.architecture.view.widget.menu.PresetVolumeNormalizationTarget
import com.ixbevik.spark.architecture.viewmodel.menu.DeviceDetailViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.tone.FootSwitchConnectionViewModel
import com.ixbevik.spark.architecture.viewmodel.tone.FootSwitchConnectionViewModelImpl
import com.ixbevik.spark.ble.FirmwareSupport
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.JamUpDevice
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.config.PGWebConfig
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.hwregistration.HwRegisterPage
import com.ixbevik.spark.hwregistration.HwRegistrationModel
import com.ixbevik.spark.hwregistration.HwRegistrationModel.HwRegistrationState
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.evretia.CloudAuthManager
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.AppConfig
import com.ixbevik.spark.utilities.openUrl
import com.ixbevik.spark.utilities.checkBluetoothPermission
import app.jam.DeviceItemData
import app.menu2.DeviceConnectionView
import app.repository.ProfileRepository
import app.ui.binding.RecyclerOverlayBinding
import app.menu.DeviceDetailControl
import app.menu.DeviceDetailInfo
import app.menu.DeviceDetailToggle
import app.di.ViewModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import logging.Logger
import app.multitype.DiffItem
import app.multitype.MultiTypeAdapter
import result.FragmentResultListener
import storage.DevicePreferenceStorage

/**
 * Abstract base for the device cards. Subclasses supply the adapter and refreshDeviceList. It
 * implements FragmentResultListener so that child dialogs it passes itself to can report back
 * through onFragmentResult.
 */
abstract class DeviceDetailFragment : BaseFragment(), FragmentResultListener {

    companion object {
        /**
         * The when is used as a value and has no else branch, so it must cover every
         * SparkDeviceModel subtype. Adding a model means adding a branch here.
         */
        fun create(deviceDetailData: DeviceDetailData): DeviceDetailFragment {
            val fragment = when (deviceDetailData.model) {
                is SparkDeviceModel.SparkGo -> SparkDeviceDetailFragment.newInstance(SparkDeviceDetailType.GO)
                is SparkDeviceModel.SparkMini -> SparkDeviceDetailFragment.newInstance(SparkDeviceDetailType.MINI)
                is SparkDeviceModel.SparkPro -> SparkDeviceDetailFragment.newInstance(SparkDeviceDetailType.PRO)
                is SparkDeviceModel.Spark2 -> SparkDeviceDetailFragment.newInstance(SparkDeviceDetailType.TWO)
                is SparkDeviceModel.SparkEdge -> SparkDeviceDetailFragment.newInstance(SparkDeviceDetailType.EDGE)
                is SparkDeviceModel.SparkNeo -> SparkDeviceDetailFragment.newInstance(SparkDeviceDetailType.NEO)
                is SparkDeviceModel.SparkNeoCore -> SparkDeviceDetailFragment.newInstance(SparkDeviceDetailType.NEO_CORE)
                is SparkDeviceModel.SparkPedal -> SparkDeviceDetailFragment.newInstance(SparkDeviceDetailType.PEDAL)
                is SparkDeviceModel.Spark40 -> DeviceDetailToneFragment()
            }
            // Added to the arguments newInstance may have set.
            val bundle = fragment.arguments ?: Bundle()
            // This key must match, character for character, the key read in onViewCreated;
            // otherwise that method returns early and the card stays empty.
            bundle.putParcelable(
                "com.ixbevik.spark.architecture.view.fragment.profile.DeviceDetailFragment.data",
                deviceDetailData
            )
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Scoped to this fragment and created lazily on first use. That first use is in onViewCreated,
     * after viewModelFactory has been set.
     */
    private val deviceDetailViewModel: DeviceConnectionView by lazy {
        ViewModelProvider(this, viewModelFactory).get(DeviceDetailViewModelImpl::class.java)
    }

    private val footSwitchViewModel: FootSwitchConnectionViewModel by lazy {
        // Scoped to the activity rather than to this fragment, so the same instance is shared with
        // other fragments of that activity.
        ViewModelProvider(requireActivity(), viewModelFactory).get(FootSwitchConnectionViewModelImpl::class.java)
    }

    /**
     * These listeners are protected so subclasses can hand them to list items. Each one only
     * forwards to the matching handler below.
     */
    protected val controlListener: (DeviceDetailControl) -> Unit =
        { detailControl -> handleDeviceControlClicked(detailControl) }

    protected val infoListener: (DeviceDetailInfo) -> Unit =
        { info -> handleDeviceInfoClicked(info) }

    protected val toggleListener: (DeviceDetailToggle, Boolean) -> Unit =
        { info, isChecked -> handleDeviceInfoToggled(info, isChecked) }

    protected val forgetDeviceAction: () -> Unit = { showForgetDeviceDialog() }

    /**
     * None of these lateinit fields is set in this class, so they must be assigned before
     * onViewCreated; reading one earlier throws UninitializedPropertyAccessException.
     */
    lateinit var savedDeviceRepository: SavedDeviceRepository

    lateinit var viewModelFactory: ViewModelFactory

    lateinit var deviceFinder: JamUpDeviceFinder

    lateinit var userProfileRepository: ProfileRepository

    lateinit var cloud: PGEvreTia

    lateinit var devicePreferenceStorage: DevicePreferenceStorage

    protected lateinit var binding: RecyclerOverlayBinding

    /**
     * Null until onViewCreated reads the arguments. Handlers use ?.let on it, so events that
     * arrive before then do nothing.
     */
    protected var deviceData: DeviceDetailData? = null

    /**
     * Each dialog is kept in a field so that an earlier instance can be dismissed before a new one
     * is shown, and so its button lambdas can dismiss it.
     */
    private var forgetDeviceDialog: ActionDialogFragment? = null
    private var bluetoothAudioDialog: ActionDialogFragment? = null
    private var bleDisabledDialog: ActionDialogFragment? = null

    /**
     * Dispatches on the row's id. It is open so subclasses can handle more rows; ids not matched
     * here are ignored.
     */
    open fun handleDeviceInfoClicked(info: DeviceDetailInfo) {
        val infoId = info.id
        if (infoId == R.id.q5) {
            // The q5 row only acts while its isClickable flag is set. Here the prompt may be
            // dismissed, unlike the forced prompt in handleFirmwareUpdate.
            if (info.isClickable) {
                activity?.showUpdatePromptOrInstall(deviceFinder, allowDismiss = true)
            }
        } else if (infoId == R.id.v5) {
            // The analytics event is logged before the rename dialog opens, so it is recorded even
            // if the user cancels.
            val eventBundle = Bundle()
            eventBundle.putString("Function", "Rename")
            AnalyticsDispatcher.track(
                EventCategory.getCategoryValue(EventCategory.Menu),
                "HardwareCard",
                eventBundle
            )
            // Prefills the current description, or an empty string when it is null. Passing this
            // as the listener routes the entered name back to onFragmentResult.
            NameEditFragment.newInstance(
                info.description ?: "",
                this,
                from = NameEditFragment.Companion.From.SparkAmp
            ).show(childFragmentManager, null)
        } else if (infoId == R.id.C5) {
            lifecycleScope.launch {
                // Reads the registration state once, at click time; later state changes reach the
                // card through onHwRegistrationStateChanged instead.
                when (HwRegistrationModel.state.value) {
                    HwRegistrationState.Unknown -> {
                        // Only a serial number equal to this exact literal opens the registration
                        // URL straight away with the cloud token. Any other serial, or a null one,
                        // goes to sign-in.
                        if (deviceData?.serialNumber?.sn == "IR121G11400008A") {
                            val url = HwRegistrationModel.registrationUrl(
                                CloudAuthManager.getInstance(requireContext()).token
                            )
                            activity?.openUrl(url)
                        } else {
                            cloud.showSignIn(this@DeviceDetailFragment, null, null, false)
                        }
                    }

                    HwRegistrationState.NotRegistered -> {
                        if (cloud.isLoggedIn) {
                            // After a sign-in started from the Unknown or NotRegistered branches,
                            // onFragmentResult opens the same page with a different login status.
                            openHwRegisterPage("Logged In")
                        } else {
                            cloud.showSignIn(this@DeviceDetailFragment, null, null, false)
                        }
                    }

                    HwRegistrationState.IsOwner -> gotoWarrentyPage()

                    else -> {}
                }
            }
        } else if (infoId == R.id.F5) {
            // Does nothing when deviceData is null. The URL depends on the model's spark type and
            // on whether deviceFinder reports isVaiConnected.
            deviceData?.model?.let { model ->
                val url = firmwareUrlFor(model.toSparkType(), deviceFinder.isVaiConnected())
                context?.openUrl(url)
            }
        }
    }

    /**
     * No-op by default; subclasses that show toggle rows override it.
     */
    open fun handleDeviceInfoToggled(info: DeviceDetailToggle, isChecked: Boolean) {}

    private fun openBluetoothSettings() {
        val intent = Intent()
        intent.action = "android.settings.BLUETOOTH_SETTINGS"
        startActivity(intent)
    }

    /**
     * Does nothing while the fragment is detached, because activity is null then.
     */
    private fun openHwRegisterPage(loginStatus: String) {
        val activity: Context? = activity
        if (activity != null) {
            activity.startActivity(
                Intent(activity, HwRegisterPage::class.java)
                    .putExtra("From", "Device Card")
                    .putExtra("LoginStatus", loginStatus)
            )
        }
    }

    private fun gotoWarrentyPage() {
        // Returns silently if there is no current device or it has no serial number.
        val jamUpDevice = deviceFinder.currentJamUpDevice ?: return
        val sn: String = jamUpDevice.serialNo ?: return
        // Runs on the IO dispatcher. Errors from the ownership flow are logged and swallowed by
        // catch. Each emitted DTO that has a recordId opens the warranty URL and logs an event; a
        // DTO without a recordId is ignored.
        lifecycleScope.launch(Dispatchers.IO) {
            userProfileRepository.getOwnershipBySN(sn)
                .catch { Logger.error(it) }
                .collect { dto: HwOwnershipDto ->
                    dto.data?.recordId?.let { recordId ->
                        val url = HwRegistrationModel.warrantyUrl(
                            recordId,
                            CloudAuthManager.getInstance(requireContext()).token
                        )
                        requireContext().openUrl(url)
                        val eventBundle = Bundle()
                        eventBundle.putString("Button", "Check Warranty")
                        AnalyticsDispatcher.logAnalyticEvent(
                            AnalyticsEvent(
                                "Hardware",
                                "CheckWarranty",
                                eventBundle
                            )
                        )
                    }
                }
        }
    }

    private fun handleA2dpStatusChanged(status: ConnectivityData.A2dpConnectivityData) {
        Logger.debug("[handleA2dpStatusChanged]: $status")
        val bluetoothDevice: BluetoothDevice = status.device ?: return
        // The event counts for this card if it matches either the device's main address or its
        // audio address. Events for any other device are ignored.
        if (bluetoothDevice.address == deviceData?.address || bluetoothDevice.address == deviceData?.audioBleAddress) {
            val connection: DeviceDetailConnection =
                if (status.state == BluetoothProfile.STATE_CONNECTED || status.state == BluetoothProfile.STATE_CONNECTING) {
                    DeviceDetailConnection.Connected
                } else {
                    DeviceDetailConnection.ShowSettings
                }
            deviceData?.let { refreshDeviceList(it, audioStatus = connection) }
        }
    }

    private fun handleBleDeviceConnectivityChanged(status: ConnectivityData.BleConnectivityData) {
        Logger.debug("[handleBleDeviceConnectivityChanged]: $status")
        val ACL_DISCONNECTED = "android.bluetooth.device.action.ACL_DISCONNECTED"
        val bluetoothDevice: BluetoothDevice = status.device ?: return
        // Only an ACL disconnect on the main address changes the card, and only its tone-control
        // status. The audio address and other action strings are not checked here.
        if (bluetoothDevice.address == deviceData?.address && status.state == ACL_DISCONNECTED) {
            deviceData?.let {
                refreshDeviceList(
                    it,
                    DeviceDetailConnection.NotConnected
                )
            }
        }
    }

    private fun handleDeviceConnectFailed() {
        Logger.debug("[handleDeviceConnectFailed]")
        deviceData?.let { refreshDeviceList(it, DeviceDetailConnection.NotConnected) }
        // The error goes to MainActivity with request code 201 and result code 102, but only while
        // the app is in the foreground. In the background the card is still updated, and no
        // message is sent.
        if (!MainActivity.instance.isInBackground()) {
            val intent = Intent()
            intent.putExtra("err_msg", getString(R.string.l0))
            MainActivity.instance.onFragmentResult(201, 102, intent)
        }
    }

    /**
     * Runs when the saved-device repository reports Connected. It exits if there is no deviceData,
     * if no saved device has the same address, or if that saved device's tone control is not
     * Connected.
     */
    private fun syncConnectedDevice() {
        val deviceData = deviceData ?: return
        val data: DeviceDetailData =
            savedDeviceRepository.getSavedDevices().firstOrNull { it.address == deviceData.address }
                ?: return
        if (data.toneControlStatus != DeviceDetailConnection.Connected) return
        // Keeps the current serialNumberBtn and serialNumberClickable, so that the registration
        // text set by onHwRegistrationStateChanged survives the swap to the saved copy.
        this.deviceData = data.copy(
            serialNumberBtn = deviceData.serialNumberBtn,
            serialNumberClickable = deviceData.serialNumberClickable
        )
        refreshDeviceList(
            this.deviceData!!,
            audioStatus = resolveAudioConnectionStatus()
        )
    }

    private fun handleDeviceControlClicked(control: DeviceDetailControl) {
        val controlId = control.id
        // The D5 row logs two analytics events, a menu function and a start-search, before
        // checking Bluetooth.
        if (controlId == R.id.D5) {
            val menuCategory: String = EventCategory.getCategoryValue(EventCategory.Menu)
            val functionName = "Tone Control"
            var bundle = Bundle()
            bundle.putString("Function", functionName)
            AnalyticsDispatcher.track(menuCategory, "HardwareCard", bundle)
            val hardwareCategory = EventCategory.getCategoryValue(EventCategory.Hardware)
            bundle = Bundle()
            bundle.putString("From", "Hardware Cards")
            AnalyticsDispatcher.track(hardwareCategory, "StartSearch", bundle)
            // getDefaultAdapter can return null on hardware without Bluetooth. A null adapter
            // skips the disabled-Bluetooth dialog and goes on to the connect branch.
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled) {
                bleDisabledDialog?.dismiss()
                // Both buttons dismiss the dialog and pop the activity back stack, leaving the
                // card; only the action button opens Bluetooth settings first. The return below
                // means no scan starts while Bluetooth is off.
                val dialog = ActionDialogFragment.builder()
                    .setTitleRes(R.string.j8)
                    .setLayoutRes(R.layout.G5)
                    .setIconRes(R.drawable.ic_device_ble_disabled)
                    .setActionTitle(R.string.i8) { v: View ->
                        openBluetoothSettings()
                        bleDisabledDialog?.dismiss()
                        val activity = this@DeviceDetailFragment.activity
                        if (activity != null) {
                            val supportFragmentManager = activity.supportFragmentManager
                            supportFragmentManager.popBackStack()
                        }
                    }
                    .setDescriptionRes(R.string.h8)
                    .setOtherActionTitle(
                        R.string.g8
                    ) { v: View ->
                        bleDisabledDialog?.dismiss()
                        val activity = this@DeviceDetailFragment.activity
                        if (activity != null) {
                            val supportFragmentManager = activity.supportFragmentManager
                            supportFragmentManager.popBackStack()
                        }
                    }
                    .build()
                bleDisabledDialog = dialog
                dialog?.show(childFragmentManager, null as String?)
                return
            } else if (control.connectionStatus == DeviceDetailConnection.NotConnected) {
                val deviceDetailData2 = deviceData ?: return
                val activity = activity as? AppCompatActivity ?: return
                // Both permission checks must return true. Because && short-circuits, the check
                // with 1001 runs only after the one with 1002 passes.
                if (activity.checkBluetoothPermission(1002) && activity.checkBluetoothPermission(1001)) {
                    deviceDetailViewModel.scanAndConnectDevice(deviceDetailData2)
                }
            }
        } else if (controlId == R.id.m5) {
            val menuCategory = EventCategory.getCategoryValue(EventCategory.Menu)
            val functionName = "Bluetooth Audio"
            val bundle = Bundle()
            bundle.putString("Function", functionName)
            AnalyticsDispatcher.track(menuCategory, "HardwareCard", bundle)
            // The audio row only acts in the ShowSettings status; otherwise only the analytics
            // event is logged.
            if (control.connectionStatus == DeviceDetailConnection.ShowSettings) openBluetoothSettings()
        }
    }

    private fun handleScanResult(scanResult: DeviceScanResult) {
        // Only the Scanning result changes the card, setting tone control to Connecting; other
        // scan results are ignored here.
        if (scanResult is DeviceScanResult.Scanning) {
            deviceData?.let { refreshDeviceList(it, DeviceDetailConnection.Connecting) }
        }
    }

    /**
     * Marks tone control NotConnected and shows a disconnect toast. It uses SparkType.NONE when
     * the model is unknown. Then it logs a Connect error event whose Message is added only when a
     * throwable is given.
     */
    private fun handleError(message: String, throwable: Throwable? = null) {
        Logger.debug("[handleError] $message")
        deviceData?.let { refreshDeviceList(it, DeviceDetailConnection.NotConnected) }
        activity?.let {
            it.showSparkDisconnectedToast(
                deviceData?.model?.toSparkType() ?: JamUpConst.SparkType.NONE, message
            )
        }
        val categoryValue = EventCategory.getSuffixedValue(EventCategory.Hardware, "Error")
        val eventBundle = Bundle()
        eventBundle.putString("From", "Hardware Cards")
        eventBundle.putString(
            "DeviceModel",
            deviceData?.model?.toAnalyticSparkModel()
        )
        throwable?.let {
            eventBundle.putString("Message", it.message)
        }
        AnalyticsDispatcher.track(categoryValue, "Connect", eventBundle)
    }

    private fun handleFirmwareUpdate(jamUpDevice: JamUpDevice, showAlert: Boolean) {
        Logger.debug("[handleFirmwareUpdate]: device = $jamUpDevice, force = $showAlert")
        // A non-forced update skips the prompt and goes through onUpgradeChecked with false, which
        // initializes the device info in the repository. A forced update shows a prompt that
        // cannot be dismissed.
        if (!showAlert) {
            onUpgradeChecked(jamUpDevice, false)
        } else {
            activity?.showUpdatePromptOrInstall(deviceFinder, allowDismiss = false)
        }
    }

    /**
     * Two-step forget flow: a confirmation dialog, then a Bluetooth-audio dialog. Both are shown
     * on the childFragmentManager captured below.
     */
    private fun showForgetDeviceDialog() {
        val categoryValue = EventCategory.getCategoryValue(EventCategory.Menu)
        val eventBundle = Bundle()
        eventBundle.putString("Function", "Forget device")
        AnalyticsDispatcher.track(categoryValue, "HardwareCard", eventBundle)
        val fragmentManager = childFragmentManager
        if (forgetDeviceDialog != null) {
            forgetDeviceDialog!!.dismiss()
        }
        forgetDeviceDialog =
            ActionDialogFragment.builder()
                .setLayoutRes(
                    R.layout.U5
                )
                .setTitleRes(R.string.u8)
                .setDescriptionRes(
                    R.string.s8
                )
                .setActionTitle(
                    R.string.t8
                ) { v: View? ->
                    deviceData?.let {
                        // On confirm, the device is passed to updateDevice. The foot switch is
                        // disconnected only when this card is the finder's current device. Then
                        // both stored preferences for this address are cleared.
                        deviceDetailViewModel.updateDevice(it)
                        if (isCurrentDevice(
                                it
                            )
                        ) {
                            footSwitchViewModel.disconnect()
                        }
                        devicePreferenceStorage.clearDevice(it.address)
                        devicePreferenceStorage.clearAudioDevice(it.address)
                    }
                    if (bluetoothAudioDialog != null) {
                        bluetoothAudioDialog!!.dismiss()
                    }
                    // Both buttons of this second dialog dismiss it and pop the back stack; only
                    // the action button opens Bluetooth settings first.
                    bluetoothAudioDialog =
                        ActionDialogFragment.builder()
                            .setTitleRes(R.string.q8)
                            .setLayoutRes(R.layout.G5)
                            .setIconRes(R.drawable.icon_features_bluetooth_audio)
                            .setActionTitle(R.string.p8) { v: View? ->
                                openBluetoothSettings()
                                if (bluetoothAudioDialog != null) {
                                    bluetoothAudioDialog!!.dismiss()
                                }
                                val parent = activity
                                if (parent != null) {
                                    val fragmentManager = parent.supportFragmentManager
                                    fragmentManager.popBackStack()
                                }
                            }
                            .setDescriptionRes(R.string.o8)
                            .setOtherActionTitle(
                                R.string.n8
                            ) { v: View? ->
                                if (bluetoothAudioDialog != null) {
                                    bluetoothAudioDialog!!.dismiss()
                                }
                                val parent = activity
                                if (parent != null) {
                                    val fragmentManager = parent.supportFragmentManager
                                    fragmentManager.popBackStack()
                                }
                            }
                            .build()
                    bluetoothAudioDialog?.show(fragmentManager, null as String?)
                    // The confirmation dialog is dismissed only after the follow-up dialog has
                    // been shown.
                    forgetDeviceDialog?.dismiss()
                }
                .setNegativeTitle(R.string.r8)
                .build()
        forgetDeviceDialog?.show(fragmentManager, null as String?)
    }

    private fun isCurrentDevice(deviceDetailData: DeviceDetailData): Boolean {
        // Compares only addresses against the finder's current device.
        return deviceDetailData.address == deviceFinder.currentJamUpDevice?.address
    }

    /**
     * FirmwareSupport decides from the model's spark type and the reported firmware version; the
     * result sets the tone-control flag on the card item.
     */
    private fun isToneControlSupported(deviceDetailData: DeviceDetailData): Boolean {
        return FirmwareSupport.supportsToneControl(
            deviceDetailData.model.toSparkType(),
            deviceDetailData.firmwareVersion
        )
    }

    private fun isAudioSupported(deviceDetailData: DeviceDetailData): Boolean {
        return FirmwareSupport.supportsAudio(
            deviceDetailData.model.toSparkType(),
            deviceDetailData.firmwareVersion
        )
    }

    /**
     * Subclasses rebuild their list from data. The two statuses default to those stored in data,
     * so callers pass only the one that changed. For example, refreshDeviceList(d, NotConnected)
     * changes tone control and keeps d.audioStatus.
     */
    abstract fun refreshDeviceList(
        data: DeviceDetailData,
        toneControlStatus: DeviceDetailConnection = data.toneControlStatus,
        audioStatus: DeviceDetailConnection = data.audioStatus
    )

    /**
     * Must be usable by the time onCreateView runs, where it is attached. onFragmentResult and
     * onHwRegistrationStateChanged read and replace its items.
     */
    abstract val adapter: MultiTypeAdapter

    /**
     * Builds the card's header item from positional arguments. The support flags come from
     * FirmwareSupport, and the serial-number button text and clickability come from data.
     */
    protected fun createDeviceCardItem(data: DeviceDetailData): DeviceItemData {
        val serialNumberBtn = data.serialNumberBtn
        val toneControlSupported = isToneControlSupported(data)
        val audioSupported = isAudioSupported(data)
        val titleText = getString(R.string.Cb)
        val descriptionText = getString(R.string.Bb)
        val target = PresetVolumeNormalizationTarget.STANDARD
        val serialNumberClickable = data.serialNumberClickable
        return DeviceItemData(
            null, null, null, serialNumberBtn, toneControlSupported, false, audioSupported,
            titleText, descriptionText, true, null, null, null, true, target, null, null,
            false, false, 100, null, false, serialNumberClickable, data
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's own layoutInflater rather than the inflater argument.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_device_detail, container, false)
        val recyclerView = binding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        // The overlay image logs a Support event and opens the help-center URL.
        binding.overlayImage.setOnClickListener { v: View ->
            val eventBundle = Bundle()
            eventBundle.putString("Function", "Support")
            AnalyticsDispatcher.track(
                EventCategory.getCategoryValue(EventCategory.Menu),
                "HardwareCard",
                eventBundle
            )
            context?.openUrl(PGWebConfig.helpCenter().value())
        }
        // A background tap behaves like the back key: it cancels an in-progress connect, then pops
        // the back stack.
        binding.backgroundImage.setOnClickListener { v: View ->
            disconnectIfConnecting()
            val parent = activity
            if (parent != null) {
                val fragmentManager = parent.supportFragmentManager
                fragmentManager.popBackStack()
            }
        }
        return binding.root
    }

    /**
     * Clears the click and key listeners so the destroyed views stop calling into this fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding.overlayImage.setOnClickListener(null)
        binding.backgroundImage.setOnClickListener(null)
        view?.setOnKeyListener(null)
    }

    override fun onResume() {
        super.onResume()
        // On each resume it requests ownership for the current device's serial. This is skipped
        // with no current device, no serial, when signed out, or on internal builds. The collected
        // values are discarded here.
        lifecycleScope.launch {
            val currentJamUpDevice = deviceFinder.currentJamUpDevice ?: return@launch
            val sn = currentJamUpDevice.serialNo ?: return@launch
            if (cloud.isLoggedIn && !AppConfig.isInternalBuild()) {
                userProfileRepository.getOwnershipBySN(sn).collect { }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Enlarges the tap areas of both images before anything else, so this runs even when the
        // arguments are missing.
        view.expandTouchArea(binding.backgroundImage)
        view.expandTouchArea(binding.overlayImage)
        val deviceDetailData =
            arguments?.get("com.ixbevik.spark.architecture.view.fragment.profile.DeviceDetailFragment.data") as? DeviceDetailData
                ?: return
        deviceData = deviceDetailData
        // Draws the card once from the arguments before observing, so it shows something before
        // the first event. The observers are tied to viewLifecycleOwner and stop when the view is
        // destroyed.
        deviceDetailViewModel.let { dataRepository ->
            refreshDeviceList(
                deviceDetailData,
                audioStatus = resolveAudioConnectionStatus()
            )
            dataRepository.devices.observe(
                viewLifecycleOwner
            ) { scanResult: DeviceScanResult? ->
                scanResult?.let { handleScanResult(it) }
            }
            dataRepository.connectionState.observe(
                viewLifecycleOwner
            ) { deviceConnectResult: DeviceConnectResult? ->
                deviceConnectResult?.let { handleConnectResult(it) }
            }
            dataRepository.batteryLevel.observe(
                viewLifecycleOwner
            ) { a2dpConnectivityData: ConnectivityData? ->
                (a2dpConnectivityData as? ConnectivityData.A2dpConnectivityData)?.let { handleA2dpStatusChanged(it) }
            }
            dataRepository.deviceName.observe(
                viewLifecycleOwner
            ) { bleConnectivityData: ConnectivityData? ->
                (bleConnectivityData as? ConnectivityData.BleConnectivityData)?.let { handleBleDeviceConnectivityChanged(it) }
            }
            // BLE listening starts only after all four observers are registered.
            dataRepository.startListeningBle()
        }
        // Collected in the view's lifecycle scope, so the collection is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            savedDeviceRepository.connectDeviceStatusReadOnly.collect { cd: ConnectDeviceStatus? ->
                if (cd == ConnectDeviceStatus.Connected) {
                    syncConnectedDevice()
                }
            }
        }
        setBackKeyAction { onBackPressedAction() }
        // Each registration state change updates the serial-number row, including the current
        // value delivered when observation starts.
        HwRegistrationModel.state.observe(
            viewLifecycleOwner
        ) { state: HwRegistrationState ->
            onHwRegistrationStateChanged(state)
        }
    }

    private fun onBackPressedAction() {
        // Cancels an in-progress connect before leaving, so no connection keeps running after the
        // card closes.
        disconnectIfConnecting()
        val parent = activity
        if (parent != null) {
            val fragmentManager = parent.supportFragmentManager
            fragmentManager.popBackStack()
        }
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Handles the name result: it finds the v5 row, replaces its description with the name
        // extra, and then copies deviceData with the new name and passes it to renameDevice. It
        // returns early if there is no v5 row, the intent is null or the extra is missing.
        if (requestCode == 1200 && resultCode == Activity.RESULT_OK) {
            val items = adapter.items as? List<DiffItem<*>> ?: return
            var index = -1
            for ((i, value1) in items.withIndex()) {
                if (value1 is DeviceDetailInfo) {
                    if (value1.id == R.id.v5) {
                        index = i
                        break
                    }
                }
            }
            if (index == -1) return
            val deviceDetailInfo: DeviceDetailInfo? = items[index] as? DeviceDetailInfo
            if (deviceDetailInfo == null || intent == null) return
            val name = intent
                .getStringExtra("com.ixbevik.spark.menu.NameEditFragment.name")
                ?: return
            val updatedItems: MutableList<DiffItem<*>> = items.toMutableList()
            updatedItems[index] = deviceDetailInfo.copy(description = name)
            adapter.updateItems(updatedItems)
            deviceData?.let { deviceData ->
                this.deviceData = deviceData.copy(name = name)
                deviceDetailViewModel.renameDevice(this.deviceData!!)
            }
        } else if (!AppConfig.isInternalBuild() && (requestCode == 101 || requestCode == 102) && resultCode == 1) {
            lifecycleScope.launch {
                var tryCount = 0
                // Polls every 100 ms. Trace: checks 1 to 10 each fail and wait, then check 11
                // makes tryCount 11, which is over 10, so it gives up after about 1000 ms.
                while (!cloud.isLoggedIn) {
                    tryCount++
                    if (tryCount > 10) {
                        Logger.warn("Tone Cloud is not signed in")
                        return@launch
                    }
                    delay(100L)
                }
                openHwRegisterPage("Not Loggeed In")
            }
        }
    }

    /**
     * Maps the state to button text and clickability. Unknown and NotRegistered give Z0 and are
     * clickable; IsOwner gives Y0 and is clickable; NotOwner gives a1 and None gives an empty
     * string, both not clickable. Does nothing when deviceData is null.
     */
    private fun onHwRegistrationStateChanged(state: HwRegistrationState) {
        this.deviceData?.let { data ->
            deviceData = data.copy(
                serialNumberBtn = when (state) {
                    HwRegistrationState.Unknown, HwRegistrationState.NotRegistered,
                    -> resources.getString(
                        R.string.Z0
                    )

                    HwRegistrationState.IsOwner -> resources.getString(R.string.Y0)
                    HwRegistrationState.NotOwner -> resources.getString(R.string.a1)
                    HwRegistrationState.None -> ""
                },
                serialNumberClickable = state == HwRegistrationState.Unknown ||
                        state == HwRegistrationState.NotRegistered ||
                        state == HwRegistrationState.IsOwner
            )

            // The updated copy is passed to renameDevice before the list row is changed.
            deviceDetailViewModel.renameDevice(this.deviceData!!)
            val items = adapter.items as? List<DiffItem<*>> ?: return
            // If there is no C5 row, idx is -1, getOrNull returns null and the list is left
            // unchanged.
            val idx = items.indexOfFirst {
                it is DeviceDetailInfo
                        && it.id == R.id.C5
            }
            items.getOrNull(idx)?.let { adapterItem ->
                if (adapterItem is DeviceDetailInfo) {
                    val newInfo = adapterItem.copy(
                        description = deviceData!!.serialNumberBtn,
                        isClickable = deviceData!!.serialNumberClickable
                    )
                    val newList = items.toMutableList()
                    newList[idx] = newInfo
                    adapter.updateItems(newList)
                }
            }
        }
    }

    private fun disconnectIfConnecting() {
        // Acts only while the view model reports a connect in progress. It disconnects, clears the
        // finder's current device and shows a disconnect toast.
        if (deviceDetailViewModel.isConnecting()) {
            deviceDetailViewModel.disconnect()
            deviceFinder.currentJamUpDevice = null
            activity?.let {
                it.showSparkDisconnectedToast(
                    deviceFinder.sparkType, getString(R.string.j0)
                )
            }
        }
    }

    /**
     * Returns Connected only when an audio address exists and getDeviceIndex for it equals
     * STATE_CONNECTED. Every other case returns ShowSettings, never NotConnected.
     */
    private fun resolveAudioConnectionStatus(): DeviceDetailConnection {
        val audioDevice = deviceData?.audioBleAddress
        if (audioDevice != null && deviceDetailViewModel.getDeviceIndex(audioDevice) == BluetoothProfile.STATE_CONNECTED) {
            return DeviceDetailConnection.Connected
        }
        return DeviceDetailConnection.ShowSettings
    }

    /**
     * Reports success to MainActivity with request code 201 and result code 101, passing the name,
     * address, toast flag and source.
     */
    private fun showConnectSuccess(
        name: String?,
        addr: String?,
        showMessage: Boolean = true
    ) {
        val intent = Intent()
        intent.putExtra("name", name)
        intent.putExtra("addr", addr)
        intent.putExtra("show_toast", showMessage)
        intent.putExtra("From", "Hardware Cards")
        MainActivity.instance.onFragmentResult(201, 101, intent)
    }

    private fun onUpgradeChecked(jamUpDevice: JamUpDevice, connectComplete: Boolean) {
        Logger.debug("[onUpgradeChecked] device = $jamUpDevice, needUpdate = $connectComplete")
        // Only a false flag initializes the device info; true does nothing. Within this class it
        // is only called with false.
        if (!connectComplete) {
            savedDeviceRepository.initializeDeviceInfo(jamUpDevice)
        }
    }

    /**
     * Public so other code can forward results. Connected replaces deviceData with the result's
     * data and redraws it. Both Disconnected and IncorrectFirmwareInfo go through the same failure
     * path.
     */
    fun handleConnectResult(result: DeviceConnectResult) {
        when (result) {
            is DeviceConnectResult.Connected -> {
                val data = result.data
                val device = result.device
                deviceData = data
                refreshDeviceList(
                    data,
                    DeviceDetailConnection.Connected, resolveAudioConnectionStatus()
                )
                showConnectSuccess(device.name, device.address)
            }

            is DeviceConnectResult.Connecting -> {
                deviceData?.let {
                    refreshDeviceList(
                        it,
                        DeviceDetailConnection.Connecting
                    )
                }
            }

            is DeviceConnectResult.Error -> {
                // Error passes its throwable, so the analytics event carries its message.
                // DeviceBlocked passes none.
                handleError(getString(R.string.z1), result.throwable)
            }

            is DeviceConnectResult.DeviceBlocked -> {
                handleError(getString(R.string.k0))
            }

            is DeviceConnectResult.Disconnected -> {
                handleDeviceConnectFailed()
            }

            is DeviceConnectResult.UpdateFirmware -> {
                handleFirmwareUpdate(result.device, result.forceUpdate)
            }

            is DeviceConnectResult.IncorrectFirmwareInfo -> {
                handleDeviceConnectFailed()
            }
        }
    }
}
