/*
 * Shows the settings list for a connected Spark device and turns row clicks, toggles, switches and
 * sliders into view-model calls, analytics events, dialogs or child screens. refreshDeviceList
 * stores the latest DeviceDetailData with its two connection statuses, asks the view model to sync
 * system state when tone control is connected to the finder's current device, then rebuilds the
 * list. refreshDetailList fills a card model from the view model's live values and passes it to a
 * MenuItemProvider, whose items go to the adapter. Observers on the view model's live data rebuild
 * the list when values change for the device the finder currently holds. Firmware version checks
 * gate some features, and an update popup appears when the firmware is too old.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import app.analytics.AnalyticsEvents

import app.devicelist.DeviceToggleDelegate
import app.jam.MenuItemProvider
import app.jam.ProcessorChainProviderA
import app.menu.ClickableItemDelegate
import app.menu.CustomMaxVolumeSliderBinder
import app.menu.DeviceDetailBinder
import app.menu.DeviceDetailDelegate
import app.menu.DeviceDetailInfo
import app.menu.DeviceDetailToggle
import app.menu.ImageItemDelegate
import app.menu.MasterEqBinder
import app.menu.PresetVolumeNormalizationDelegate
import app.menu.SparkMiniBatteryBinder
import app.menu.SwitchItemBinder
import app.menu.ToggleEnableDelegate
import app.multitype.MultiTypeAdapter
import app.ui.BaseListItemType
import app.ui.DividerItemType
import app.ui.ItemDiffCallback

import dialog.LoadingDialog

import android.os.Bundle
import android.view.View

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.showGeneralToast
import com.ixbevik.spark.architecture.model.data.DeviceDetailConnection
import com.ixbevik.spark.architecture.model.data.DeviceDetailData
import com.ixbevik.spark.architecture.model.data.Version
import com.ixbevik.spark.architecture.model.data.isGreaterOrEqualTo
import com.ixbevik.spark.architecture.model.data.isLessThan
import com.ixbevik.spark.architecture.model.source.SparkMiniSettingsSource
import com.ixbevik.spark.architecture.view.widget.firmwareIconRes
import com.ixbevik.spark.architecture.view.widget.firmwareUrlFor
import com.ixbevik.spark.architecture.view.widget.menu.EQScenarioType
import com.ixbevik.spark.architecture.view.widget.menu.LineOutBehaviorType
import com.ixbevik.spark.architecture.view.widget.menu.PresetVolumeNormalizationTarget
import com.ixbevik.spark.architecture.viewmodel.menu.SparkDeviceDetailViewModel
import com.ixbevik.spark.ble.JamUpDevice
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.addFragment
import com.ixbevik.spark.utilities.openUrl
import com.ixbevik.spark.view.Popup2BtnsAndIconFragment

/**
 * A class representing a Spark Device Detail Fragment.
 */
class SparkDeviceDetailFragment : DeviceDetailFragment() {
    /**
     * detailType lives in the fragment's arguments, so a fragment the system recreates reads the
     * type it was made with.
     */
    companion object {
        /**
         * Key under which newInstance stores the enum's name and detailType reads it back.
         */
        private const val ARG_DETAIL_TYPE = "ARG_SPARK_DEVICE_DETAIL_TYPE"

        /**
         * The type is stored by name, so detailType can rebuild it with valueOf after the system
         * recreates the fragment.
         */
        fun newInstance(detailType: SparkDeviceDetailType): SparkDeviceDetailFragment {
            return SparkDeviceDetailFragment().apply {
                arguments = Bundle().apply { putString(ARG_DETAIL_TYPE, detailType.name) }
            }
        }
    }

    // MINI when the argument is missing.
    private val detailType: SparkDeviceDetailType by lazy {
        // valueOf throws IllegalArgumentException if the stored string is not the name of a
        // constant.
        arguments?.getString(ARG_DETAIL_TYPE)?.let { SparkDeviceDetailType.valueOf(it) } ?: SparkDeviceDetailType.MINI
    }

    /**
     * lateinit, so reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var dataSource: SparkMiniSettingsSource

    /**
     * Scoped to the activity, so other fragments of the same activity that use this view model
     * share its state.
     */
    private val viewModel: SparkDeviceDetailViewModel by activityViewModels { viewModelFactory }

    /**
     * The dialog references are kept so later calls can dismiss the dialog that is currently
     * showing.
     */
    private var loadingDialog: LoadingDialog? = null
    private var dialog: ActionDialogFragment? = null

    /**
     * Built on first access through the adapter override. Each delegate or binder receives the
     * listener or callback for its row type.
     */
    private val detailAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(
            layoutInflater,
            ImageItemDelegate(),
            DeviceDetailDelegate(infoListener),
            DeviceDetailBinder(controlListener),
            DeviceToggleDelegate(toggleListener),
            ClickableItemDelegate(forgetDeviceAction),
            BaseListItemType(),
            DividerItemType(),
            SparkMiniBatteryBinder(),
            ToggleEnableDelegate(::onHiZModeSwitchChanged, ::onHiZModeMaskClicked),
            SwitchItemBinder(::onVoiceGuideSwitchChanged),
            PresetVolumeNormalizationDelegate(
                ::onPresetVolumeNormalizationSwitchChanged,
                ::onPresetVolumeNormalizationModeChanged
            ),
            MasterEqBinder(::onMasterEQVolumeChanged),
            // The slider reports a percent as a float.
            CustomMaxVolumeSliderBinder(onValueChanged = { onCustomMaxVolumeChanged(it.toInt()) }),
        )
    }

    /**
     * Shows a loading dialog and runs the factory reset off the main thread. It then logs the
     * outcome, hides the dialog and shows a toast on the main thread.
     */
    private fun handleResetFactoryClicked() {
        loadingDialog = LoadingDialog.create(R.layout.K1)
        loadingDialog?.show(childFragmentManager, null)

        // Stores an empty string when no device data is loaded.
        devicePreferenceStorage.address = deviceData?.address ?: ""

        lifecycleScope.launch(Dispatchers.IO) {
            // success is null when the finder has no current device, and the code below treats
            // that as a failure.
            val success = deviceFinder.currentJamUpDevice?.resetFactory()

            // The dialog, toast and analytics calls go back to the main thread. Because the
            // coroutine runs in lifecycleScope, it is cancelled when the lifecycle is destroyed.
            lifecycleScope.launch(Dispatchers.Main) {
                AnalyticsDispatcher.logAnalyticEvent(
                    AnalyticsEvents.factoryReset(
                        detailType.sparkType,
                        if (success == true) "Success" else "Fail"
                    )
                )

                // dismissAllowingStateLoss does not throw if the fragment state was already saved
                // while the reset ran.
                loadingDialog?.dismissAllowingStateLoss()

                val message = if (success == true) {
                    getString(R.string.cb)
                } else {
                    getString(R.string.bb)
                }
                activity?.showGeneralToast(message)
            }
        }
    }

    /**
     * Returns true only when the data is non-null, a current device exists, and both addresses are
     * equal. The observers and refreshDeviceList use this check to ignore data for other devices.
     */
    private fun isSameDevice(data: DeviceDetailData?): Boolean {
        if (data == null) return false
        val device = deviceFinder.currentJamUpDevice ?: return false
        return data.address == device.address
    }

    private fun onCustomMaxVolumeChanged(value: Int) {
        viewModel.setCustomMaxVolume(value)
    }

    private fun onHiZModeMaskClicked() {
        showFirmwareUpdatePopup()
    }

    private fun onHiZModeSwitchChanged(isOn: Boolean) {
        viewModel.setHiZMode(isOn)
        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.hiZMode(detailType.sparkType, isOn))
    }

    /**
     * Keeps both current volumes and changes only the type. Nothing happens until the view model
     * holds a behavior value.
     */
    private fun onLineOutBehaviorTypeChanged(type: LineOutBehaviorType) {
        val behavior = viewModel.lineOutBehaviorLive.value ?: return
        viewModel.setLineOutBehavior(type, behavior.lVol, behavior.rVol)
    }

    /**
     * Index 0 sets the left volume and index 1 sets the right one, and any other index is ignored.
     * For example, index 1 with value 0.5 calls setLineOutBehavior(type, lVol, 0.5).
     */
    private fun onLineOutBehaviorVolumeChanged(index: Int, value: Float) {
        val behavior = viewModel.lineOutBehaviorLive.value ?: return
        val type = LineOutBehaviorType.fromValue(behavior.type)
        when (index) {
            0 -> viewModel.setLineOutBehavior(type, value, behavior.rVol)
            1 -> viewModel.setLineOutBehavior(type, behavior.lVol, value)
        }
    }

    private fun onMasterEQVolumeChanged(index: Int, value: Float) {
        viewModel.setMasterEQ(index, value)
    }


    /**
     * Returns whether the mode was applied. If no device data is loaded it returns false without
     * showing the popup. If the firmware is below the minimum version it shows the update popup
     * and returns false.
     */
    private fun onPresetVolumeNormalizationModeChanged(mode: PresetVolumeNormalizationTarget): Boolean {
        val data = deviceData ?: return false
        if (Version(data.firmwareVersion).isGreaterOrEqualTo(JamUpDevice.minPresetVolumeNormalizationVersion())) {
            viewModel.setPresetVolumeNormalizationMode(mode)
            return true
        }
        showFirmwareUpdatePopup()
        return false
    }

    private fun onPresetVolumeNormalizationSwitchChanged(isOn: Boolean) {
        viewModel.setPresetVolumeNormalizationEnabled(isOn)
    }

    private fun onVoiceGuideSwitchChanged(isOn: Boolean) {
        viewModel.setVoiceGuideEnabled(isOn)
        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.voiceGuide(detailType.sparkType, isOn))
    }

    /**
     * The popup is built only while an activity is attached. Otherwise popup stays null and
     * nothing is shown.
     */
    private fun showFirmwareUpdatePopup() {
        val finder = deviceFinder
        val sparkType = detailType.sparkType
        var popup: Popup2BtnsAndIconFragment? = null
        activity?.let {
            val iconRes = firmwareIconRes(sparkType)
            val url = firmwareUrlFor(sparkType, finder.isVaiConnected())

            // The button lambdas capture the var popup, which is assigned here before any button
            // can be pressed, so they dismiss this same instance.
            popup = Popup2BtnsAndIconFragment.Builder()
                .setIconRes(iconRes)
                .setTitle(it.resources.getString(R.string.K1))
                .setDescription(it.resources.getString(R.string.J1))
                .setDefaultAction(it.resources.getString(R.string.L1)) {
                    popup?.dismissAllowingStateLoss()
                    AnalyticsDispatcher.logFirmwareUpdate("Detail", false)
                    it.openUrl(url)
                }
                .setOtherAction(it.resources.getString(R.string.I1)) {
                    popup?.dismissAllowingStateLoss()
                    AnalyticsDispatcher.logFirmwareUpdate("Cancel", false)
                }
                .build()
        }
        popup?.show(childFragmentManager, null)
    }

    private fun showForgetDevicePopup(address: String) {
        // Same pattern: popup is assigned before show, so the buttons' lambdas can dismiss it.
        var popup: Popup2BtnsAndIconFragment? = null
        val fragment = Popup2BtnsAndIconFragment.Builder()
            .setBtnLayoutType(Popup2BtnsAndIconFragment.BtnLayoutType.TwoHorizontal)
            .setTitle(getString(R.string.F9))
            .setDescription(getString(R.string.D9))
            .setIconRes(R.drawable.ic_spark_neo_firmware_update_light)
            .setDefaultAction(getString(R.string.E9)) {
                popup?.dismiss()
                // Only the confirm button runs the forget step, and the other button just closes
                // the popup.
                deviceDetailViewModelForget(address)
            }
            .setOtherAction(getString(R.string.C9)) {
                popup?.dismiss()
            }
            .build()
        popup = fragment
        fragment.show(childFragmentManager, null)
    }

    private fun deviceDetailViewModelForget(address: String) {
        devicePreferenceStorage.address = address
        deviceFinder.currentJamUpDevice?.hasShownNeoVolumeWarning = false
    }

    /**
     * Returns early without device data. When tone control is not Connected, the card from
     * createDeviceCardItem goes unfilled to ProcessorChainProviderA. When it is Connected, the
     * card is filled from the view model and the type's own config builds the items.
     */
    private fun refreshDetailList() {
        val hardware = viewModel.systemState.value
        val data = deviceData ?: return

        val deviceDetailControlModel = createDeviceCardItem(data)
        var config: MenuItemProvider = ProcessorChainProviderA()
        if (data.toneControlStatus is DeviceDetailConnection.Connected) {
            val firmwareLatest = detailType.firmwareLatestVersion(deviceFinder.isVaiConnected())
            // True when the device's firmware version is below the latest version for this detail
            // type and connection.
            val isFirmwareUpdate = Version(data.firmwareVersion).isLessThan(Version(firmwareLatest))

            // Mono picks one string, and any other value, including null, picks the other.
            val smartOut = if (viewModel.smartOutPreference.value == DeviceSmartOutFragment.Companion.SmartOutType.Mono) {
                getString(R.string.qb)
            } else {
                getString(R.string.sb)
            }
            // If no scenario is set, the Balanced name is used.
            val eqScenarioName = viewModel.eqScenarioType.value?.let {
                getString(it.nameId)
            } ?: getString(EQScenarioType.Balanced.nameId)

            deviceDetailControlModel.apply {
                deviceName = eqScenarioName
                subtitle = smartOut
                batteryData = hardware
                firmwareUpdate = isFirmwareUpdate
                proEnabled =
                    Version(data.firmwareVersion).isGreaterOrEqualTo(JamUpDevice.minLineOutVolumeLinkVersion())
                volumeLinked = viewModel.lineOutAutoMuteEnabledLive.value ?: false
                // The safe cast yields null when the live value is absent or not a Boolean.
                autoOffEnabled = viewModel.hiZModeLive.value as? Boolean
                tunerEnabled = viewModel.voiceGuideEnabled.value ?: false
                // Defaults to true when unset, while the neighbouring flags default to false.
                eqEnabled = viewModel.presetVolumeNormalizationEnabledLive.value ?: true
                // These two fields are overwritten only when the view model has a value; otherwise
                // the model keeps what createDeviceCardItem gave it.
                viewModel.lineOutVolumeLinkedLive.value?.let { bypassEnabled = it }
                viewModel.presetVolumeNormalizationModeLive.value?.let { presetVolumeNormalizationTarget = it }

                masterEq = viewModel.masterEQLive.value
                lineOutBehavior = viewModel.lineOutBehaviorLive.value

                lineOutEnabled = viewModel.midiThruToggleLive.value ?: false
                tunerVisible = viewModel.cabSimBypassLive.value ?: false
                // Defaults to 100 when no custom max volume is known.
                batteryLevel = viewModel.customMaxVolumeLive.value ?: 100
            }
            config = detailType.config()
        }

        // The list is copied to a mutable list so one more entry can be appended.
        val items = config.buildMenuItems(deviceDetailControlModel).toMutableList()
        // ItemDiffCallback is always appended last, after the config's items.
        items.add(ItemDiffCallback)

        adapter.updateItems(items)
    }

    /**
     * Dispatches on the row id, and ids not handled here go to the superclass.
     */
    override fun handleDeviceInfoClicked(info: DeviceDetailInfo) {
        when (info.id) {
            // The forget popup opens only when the device address is known.
            R.id.A5 -> deviceData?.address?.let {
                showForgetDevicePopup(it)
            }
            R.id.B5 -> activity?.let {
                it.addFragment(
                    MenuListFragment.listViewId,
                    this,
                    DeviceSmartOutFragment(detailType.sparkType)
                )
            }
            R.id.o5 -> {
                // GO and NEO need firmware at or above the scenario minimum, and without device
                // data they count as too old. Every other type is always allowed.
                val isGreaterOrEqual = when (detailType) {
                    SparkDeviceDetailType.GO, SparkDeviceDetailType.NEO ->
                        deviceData?.let {
                            Version(it.firmwareVersion).isGreaterOrEqualTo(JamUpDevice.minEqScenarioVersion())
                        } ?: false

                    else -> true
                }

                if (isGreaterOrEqual) {
                    DeviceEQScenarioFragment.newInstance(detailType).show(childFragmentManager, null)
                } else {
                    showFirmwareUpdatePopup()
                }
            }
            R.id.p5 -> {
                ExpPedalSettingFragment.newInstance().show(childFragmentManager, null)
            }
            R.id.w5 -> activity?.let {
                it.addFragment(
                    MenuListFragment.listViewId,
                    this,
                    DevicePowerSettingFragment.newInstance(detailType)
                )
            }
            R.id.z5 -> {
                // Any earlier dialog is dismissed first, so only one confirmation is showing.
                dialog?.dismissAllowingStateLoss()
                dialog = ActionDialogFragment.builder()
                    .setLayout(R.layout.U5)
                    .setTitle(R.string.fb)
                    .setMessage(R.string.Db)
                    .setPositiveButton(R.string.eb) { _ ->
                        handleResetFactoryClicked()
                        dialog?.dismissAllowingStateLoss()
                    }
                    .setNegativeButton(R.string.db) { _ ->
                        dialog?.dismissAllowingStateLoss()
                    }
                    .build()

                dialog?.show(childFragmentManager, null)
            }
            else -> super.handleDeviceInfoClicked(info)
        }
    }

    /**
     * Each handled id maps to one view-model setter with the new checked state. Any other id goes
     * to the superclass.
     */
    override fun handleDeviceInfoToggled(info: DeviceDetailToggle, isChecked: Boolean) {
        when (info.id) {
            R.id.r5 -> {
                viewModel.setLineOutAutoMuteEnabled(isChecked)
            }
            R.id.s5 -> {
                viewModel.setLineOutVolumeLinked(isChecked)
            }
            R.id.t5 -> {
                viewModel.setMidiThruToggle2(isChecked)
            }
            R.id.n5 -> {
                viewModel.setCabSimBypass2(isChecked)
            }
            else -> super.handleDeviceInfoToggled(info, isChecked)
        }
    }

    /**
     * Adds nothing beyond the superclass.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers use viewLifecycleOwner, so they stop when the view is destroyed. Null values
        // are ignored.
        viewModel.systemState.observe(viewLifecycleOwner) {
            it?.let {
                if (isSameDevice(deviceData)) {
                    refreshDetailList()
                }
            }
        }

        // Unlike the other observers, this one rebuilds only on true, so a change to false does
        // not refresh the list.
        viewModel.lineOutAutoMuteEnabledLive.observe(viewLifecycleOwner) {
            if (it == true) {
                if (isSameDevice(deviceData)) {
                    refreshDetailList()
                }
            }
        }

        viewModel.eqScenarioType.observe(viewLifecycleOwner) {
            it?.let {
                if (isSameDevice(deviceData)) {
                    refreshDetailList()
                }
            }
        }

        viewModel.lineOutVolumeLinkedLive.observe(viewLifecycleOwner) {
            it?.let {
                if (isSameDevice(deviceData)) {
                    refreshDetailList()
                }
            }
        }

        viewModel.midiThruToggleLive.observe(viewLifecycleOwner) {
            it?.let {
                if (isSameDevice(deviceData)) {
                    refreshDetailList()
                }
            }
        }

        viewModel.cabSimBypassLive.observe(viewLifecycleOwner) {
            it?.let {
                if (isSameDevice(deviceData)) {
                    refreshDetailList()
                }
            }
        }

        viewModel.presetVolumeNormalizationModeLive.observe(viewLifecycleOwner) {
            it?.let {
                if (isSameDevice(deviceData)) {
                    refreshDetailList()
                }
            }
        }

        viewModel.hiZModeLive.observe(viewLifecycleOwner) {
            it?.let {
                if (isSameDevice(deviceData)) {
                    refreshDetailList()
                }
            }
        }

        viewModel.voiceGuideEnabled.observe(viewLifecycleOwner) {
            it?.let {
                if (isSameDevice(deviceData)) {
                    refreshDetailList()
                }
            }
        }

        viewModel.masterEQLive.observe(viewLifecycleOwner) {
            it?.let {
                if (isSameDevice(deviceData)) {
                    refreshDetailList()
                }
            }
        }

        viewModel.presetVolumeNormalizationEnabledLive.observe(viewLifecycleOwner) {
            it?.let {
                if (isSameDevice(deviceData)) {
                    refreshDetailList()
                }
            }
        }

        viewModel.customMaxVolumeLive.observe(viewLifecycleOwner) {
            it?.let {
                if (isSameDevice(deviceData)) {
                    refreshDetailList()
                }
            }
        }
    }

    override fun refreshDeviceList(
        data: DeviceDetailData,
        toneControlStatus: DeviceDetailConnection,
        audioStatus: DeviceDetailConnection
    ) {
        // refreshDetailList calls getString, which throws IllegalStateException when the fragment
        // is not attached.
        if (!isAdded) return

        // Keeps every other field of the incoming data and replaces only the two connection
        // statuses.
        deviceData = data.copy(
            toneControlStatus = toneControlStatus,
            audioStatus = audioStatus,
        )
        // Sync happens only with tone control connected to the current device. The list is rebuilt
        // in either case.
        if (toneControlStatus is DeviceDetailConnection.Connected) {
            if (isSameDevice(deviceData)) {
                viewModel.syncSystemState(detailType.config())
            }
        }

        refreshDetailList()
    }

    /**
     * The superclass reads the lazily built detailAdapter through this override.
     */
    override val adapter: MultiTypeAdapter
        get() = detailAdapter
}
