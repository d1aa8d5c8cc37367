/*
 * Runs a dialog that scans for nearby Bluetooth devices, lets the user pick one when several are
 * found, connects to it and reports the outcome to its parent as a fragment result under the key
 * "connecting_fragment_result". Scan and connect requests go to a view model. Its devices and
 * connectionState LiveData feed handleScanResult and handleConnectResult, which pick one of the
 * show…State methods. Each state method rewrites the shared header binding and swaps the child
 * fragment in container R.id.a8. The text a state puts on cancelButton and actionButton decides
 * what onAction and onTooltips do when those buttons are tapped. Permissions are checked before
 * scanning or connecting, and a broadcast receiver registered between onStart and onStop reacts to
 * adapter state changes. Result codes are 100 for the OK button, 101 with the connected device,
 * 102 after a disconnect and 103 on cancel.
 */
package com.ixbevik.spark.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import app.ui2.BaseDialogFragment
import app.bluetooth.normalize
import app.ui.binding.GuidelineLayoutBinding
import app.di.ViewModelFactory
import app.helpers.parseSparkType
import injection.FragmentInjector
import app.prefs.sparkPreferences
import app.repository.BillingRepository
import app.menu2.DeviceConnectionView
import com.ixbevik.spark.AppRouter
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.analytics.AnalyticTarget
import com.ixbevik.spark.architecture.extension.setVisibleOrInvisible
import com.ixbevik.spark.architecture.extension.showSparkDisconnectedToast
import com.ixbevik.spark.architecture.extension.fadeTo
import com.ixbevik.spark.architecture.helper.SparkControlCommandHelper
import com.ixbevik.spark.architecture.model.data.DeviceConnectResult
import com.ixbevik.spark.architecture.model.data.DeviceScanResult
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository
import com.ixbevik.spark.architecture.model.source.AnalogPortSource
import com.ixbevik.spark.architecture.model.source.ControlSource
import com.ixbevik.spark.architecture.model.source.LooperSource
import com.ixbevik.spark.architecture.model.source.SparkMiniSettingsSource
import com.ixbevik.spark.architecture.viewmodel.menu.DeviceDetailViewModelImpl
import com.ixbevik.spark.config.PGWebConfig
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.getRequiredPermissions
import com.ixbevik.spark.utilities.openUrl
import com.ixbevik.spark.utilities.trackConnectPermissionResult
import com.ixbevik.spark.utilities.trackScanPermissionResult
import java.util.Locale
import java.util.Timer
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ConnectingFragment : BaseDialogFragment(), NickNameDevicePagerFragment.OnDevicePageChangeListener {

    companion object Factory {

        private const val KEY_ANALYTICS_FROM = "analytics_from"

        /**
         * Stores the analytics source in the arguments bundle so it survives the fragment being
         * recreated; readAnalyticsFrom reads it back and the ConnectFailed and Connect error
         * events tag it as "From".
         */
        fun newInstance(analyticsFromSource: String): ConnectingFragment =
            ConnectingFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_ANALYTICS_FROM, analyticsFromSource)
                }
            }
    }

    // ---- Injected ----

    @Inject lateinit var savedDeviceRepository: SavedDeviceRepository
    @Inject lateinit var connectionHelper: BillingRepository
    @Inject lateinit var deviceSource: SparkMiniSettingsSource
    @Inject lateinit var deviceDetailSource: LooperSource
    @Inject lateinit var deviceDetailSourceSecondary: AnalogPortSource
    @Inject lateinit var deviceStateSource: ControlSource
    @Inject lateinit var sparkControlCommandHelper: SparkControlCommandHelper
    /**
     * deviceFinder answers whether Bluetooth is enabled, cancels scans, looks devices up by
     * address and exposes the current device, all of which this class relies on.
     */
    @Inject lateinit var deviceFinder: JamUpDeviceFinder
    @Inject lateinit var viewModelFactory: ViewModelFactory

    // ---- UI / State ----

    private var binding: GuidelineLayoutBinding? = null
    /**
     * onStart starts a scan only while this is false; a Scanning result sets it back to false.
     */
    private var scanRequested: Boolean = false
    private var connectTimer: Timer? = null
    private var timeoutTimer: Timer? = null
    /**
     * Read once on first use; it is an empty string when the fragment was created without the
     * argument.
     */
    private val analyticsFrom: String by lazy { readAnalyticsFrom() }

    /**
     * Built lazily through the injected factory and scoped to this fragment, so it must not be
     * touched before onCreate has run the injector; its first use is observeViewModel from
     * onViewCreated.
     */
    private val viewModel: DeviceConnectionView by lazy { createViewModel() }

    // ---- Fragment Lifecycle ----

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the lateinit fields, including the factory the
        // view model needs, are set before any later callback reads them; reading one earlier
        // throws UninitializedPropertyAccessException.
        FragmentInjector.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is kept in a nullable field so onDestroyView can drop it; getBinding asserts
        // it is non-null, so the state methods may only run while the view exists.
        val binding = GuidelineLayoutBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        observeViewModel()
    }

    override fun onStart() {
        super.onStart()
        // Registered on every start and paired with the unregister in onStop, so adapter changes
        // are only handled while the dialog is visible.
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        requireActivity().registerReceiver(bluetoothStateReceiver, filter)

        // When permissions are missing, checkPermissions requests them and returns false, and the
        // scan starts later from onRequestPermissionsResult with code 1002 instead.
        if (checkPermissions(1002)) {
            if (!scanRequested) startScan()
        }
    }

    override fun onStop() {
        super.onStop()
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is swallowed so onStop cannot crash.
        try {
            requireActivity().unregisterReceiver(bluetoothStateReceiver)
        } catch (_: IllegalArgumentException) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        connectTimer?.cancel(); connectTimer = null
        timeoutTimer?.cancel(); timeoutTimer = null
        // The receiver is already unregistered in onStop and the observers are bound to the view
        // lifecycle, so neither should reach getBinding after the binding is cleared here.
        binding = null
    }

    // ---- Permissions ----

    // Request code 1001 is used before connecting to the picked device, 1002 before scanning.
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            1001 -> {
                // Only the first grant result is checked; an empty array, as when the request is
                // interrupted, counts as denied.
                val granted = grantResults.isNotEmpty() &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED
                trackConnectPermissionResult(granted)
                if (granted) {
                    connectSelectedDevice()
                } else {
                    showPermissionDeniedState()
                }
            }
            1002 -> {
                val granted = grantResults.isNotEmpty() &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED
                trackScanPermissionResult(granted)
                if (granted) {
                    startScan()
                } else {
                    showPermissionDeniedState()
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    // ---- Observers & Callbacks ----

    override fun onDevicePageChanged(nickNameDevice: NickNameDevice, isFirstDevice: Boolean, isLastDevice: Boolean) {
        // Called by the pager fragment when the page changes. messageText shows the device
        // nickname, and titleText shows the name stored in sparkPreferences under the device
        // address, or "--" when nothing is stored.
        val binding = getBinding().header

        // The arrows dim to 0.3 at the ends. With three devices, page 0 dims iconView (previous),
        // page 2 dims logoView (next), and page 1 leaves both at full alpha.
        val transparent = 0.3f
        binding.iconView.alpha = if (isFirstDevice) transparent else 1f
        binding.logoView.alpha = if (isLastDevice) transparent else 1f

        binding.messageText.text = nickNameDevice.nickName
        val spPG: SharedPreferences = MainActivity.instance.sparkPreferences()
        val lastConnectedDeviceName = spPG.getString(nickNameDevice.address, "--")
        binding.titleText.text = lastConnectedDeviceName
    }

    // ---- Helpers ----

    private fun sendResult(resultCode: Int, data: Intent?) {
        // The parent listens under this key. result_code is 100, 101, 102 or 103, and result_data
        // is null except for 101 (device extras) and 102 (err_msg).
        setFragmentResult(
            "connecting_fragment_result",
            bundleOf(
                "result_code" to resultCode,
                "result_data" to data
            )
        )
    }

    private fun readAnalyticsFrom(): String {
        return arguments?.getString(KEY_ANALYTICS_FROM) ?: ""
    }

    /**
     * A forced update opens the device scan popup through AppRouter. Otherwise the device info is
     * initialised through onDeviceSelected, and the dialog keeps its current state.
     */
    private fun handleDeviceUpdate(device: JamUpDevice, forceUpdate: Boolean) {
        if (forceUpdate) {
            AppRouter.showDeviceScanPopup(
                deviceFinder,
                true
            )
        } else {
            onDeviceSelected(device, false)
        }
    }

    private fun showFragment(containerId: Int, fragment: Fragment) {
        // replace removes whatever child the container held, so the pager fragment exists only
        // while the device list is shown. commit is asynchronous, so findFragmentById sees the new
        // child only after the transaction has run.
        childFragmentManager.beginTransaction()
            .replace(containerId, fragment)
            .commit()
    }

    private fun observeViewModel() {
        // Observers use viewLifecycleOwner, so they stop when the view is destroyed. A recreated
        // view receives the latest scan and connection values again and redraws from them; null
        // values are skipped.
        viewModel.devices.observe(viewLifecycleOwner) { result ->
            if (result != null) handleScanResult(result)
        }
        viewModel.connectionState.observe(viewLifecycleOwner) { result ->
            if (result != null) handleConnectResult(result)
        }
    }

    private fun setupClickListeners() {
        // iconView and logoView page the device pager, closeButton cancels with 103 and okButton
        // dismisses with 100. cancelButton and actionButton dispatch on their current label
        // through onAction and onTooltips.
        val headerBinding = getBinding().header

        headerBinding.iconView.setOnClickListener {
            onPreviousClick(it)
        }

        headerBinding.logoView.setOnClickListener {
            onNextClick(it)
        }

        headerBinding.closeButton.setOnClickListener {
            onCancelClick(it)
        }

        headerBinding.okButton.setOnClickListener {
            onRetryClick(it)
        }

        headerBinding.cancelButton.setOnClickListener {
            onActionClick(it)
        }

        headerBinding.actionButton.setOnClickListener {
            onTooltipsClick(it)
        }
    }

    // region Button Click Handlers
    private fun onPreviousClick(view: View) {
        // Acts only while the container holds the pager fragment and its binding exists; otherwise
        // the tap does nothing.
        val fragment = childFragmentManager.findFragmentById(R.id.a8)
        if (fragment is NickNameDevicePagerFragment) {
            val pagerTabs = fragment.binding
            pagerTabs?.pager?.let { pager ->
                if (pager.currentItem > 0) {
                    pager.currentItem = pager.currentItem - 1
                }
            }
        }
    }

    private fun onNextClick(view: View) {
        val fragment = childFragmentManager.findFragmentById(R.id.a8)
        if (fragment is NickNameDevicePagerFragment) {
            val pagerTabs = fragment.binding
            pagerTabs?.pager?.let { pager ->
                pager.adapter?.let { adapter ->
                    if (pager.currentItem < adapter.count - 1) {
                        pager.currentItem = pager.currentItem + 1
                    }
                }
            }
        }
    }

    private fun onCancelClick(view: View) {
        cancelAndDismiss()
    }

    private fun onRetryClick(view: View) {
        dismissWithResult()
    }

    private fun onActionClick(view: View) {
        onAction(view)
    }

    private fun onTooltipsClick(view: View) {
        onTooltips(view)
    }
    // endregion

    // region UI State Display Methods
    private fun showBluetoothOffState() {
        // cancelButton is labelled f0 but disabled, so a tap cannot start a scan from this state.
        // actionButton, labelled r0, opens the help centre through onTooltips.
        val binding = getBinding().header
        binding.cancelButton.visibility = View.VISIBLE
        binding.okButton.visibility = View.VISIBLE
        binding.closeButton.visibility = View.VISIBLE
        binding.footerText.visibility = View.INVISIBLE
        binding.actionButton.visibility = View.VISIBLE

        binding.cancelButton.isEnabled = false
        binding.actionButton.isEnabled = true

        binding.iconView.setVisibleOrInvisible(false)
        binding.logoView.setVisibleOrInvisible(false)
        binding.messageText.text = getString(R.string.S2)
        binding.cancelButton.text = getString(R.string.f0)
        binding.actionButton.text = getString(R.string.r0)
        binding.titleText.text = getString(R.string.N2)

        showFragment(
            R.id.a8,
            ErrorFragment.create(getString(R.string.N2))
        )
    }

    /**
     * cancelButton, labelled e0, rescans through onAction after the 1002 permission check. The
     * title and the child error fragment both take entry 1 of array h.
     */
    private fun showNotConnectedState() {
        val binding = getBinding().header
        binding.cancelButton.visibility = View.VISIBLE
        binding.okButton.visibility = View.VISIBLE
        binding.footerText.visibility = View.INVISIBLE

        binding.cancelButton.isEnabled = true
        binding.actionButton.isEnabled = true

        binding.iconView.setVisibleOrInvisible(false)
        binding.logoView.setVisibleOrInvisible(false)
        binding.messageText.text = getString(R.string.n0)
        binding.cancelButton.text = getString(R.string.e0)
        binding.actionButton.text = getString(R.string.r0)
        binding.titleText.text = resources.getStringArray(R.array.h)[1]

        val dim = resources.getStringArray(R.array.h)[1]
        showFragment(
            R.id.a8,
            ErrorFragment.create(dim)
        )
    }

    /**
     * Every button is hidden and the label-dispatched ones are disabled, so no click handler can
     * run while a connection is in progress. The child shows SparkTypeFragment for the given type.
     */
    private fun showConnectingState(sparkType: JamUpConst.SparkType) {
        val binding = getBinding().header
        binding.cancelButton.visibility = View.INVISIBLE
        binding.okButton.visibility = View.INVISIBLE
        binding.closeButton.visibility = View.INVISIBLE
        binding.actionButton.visibility = View.INVISIBLE
        binding.footerText.visibility = View.INVISIBLE

        binding.actionButton.isEnabled = false
        binding.cancelButton.isEnabled = false

        binding.iconView.setVisibleOrInvisible(false)
        binding.logoView.setVisibleOrInvisible(false)
        binding.messageText.text = getString(R.string.o0)
        binding.actionButton.text = getString(R.string.s0)
        binding.titleText.text = getString(R.string.O2)

        showFragment(
            R.id.a8,
            SparkTypeFragment.newInstance(sparkType)
        )
    }

    /**
     * cancelButton, labelled D, opens the feedback URL through onAction, and actionButton,
     * labelled F, rescans through onTooltips.
     */
    private fun showDeviceBlockedState() {
        val binding = getBinding().header
        binding.cancelButton.visibility = View.VISIBLE
        binding.okButton.visibility = View.VISIBLE
        binding.footerText.visibility = View.INVISIBLE
        binding.actionButton.visibility = View.VISIBLE

        binding.cancelButton.isEnabled = true
        binding.actionButton.isEnabled = true

        binding.iconView.setVisibleOrInvisible(false)
        binding.logoView.setVisibleOrInvisible(false)
        binding.messageText.text = getString(R.string.G)
        binding.cancelButton.text = getString(R.string.D)
        binding.actionButton.text = getString(R.string.F)
        binding.titleText.text = getString(R.string.E)

        val dim = resources.getStringArray(R.array.h)[1]
        showFragment(
            R.id.a8,
            ErrorFragment.create(dim)
        )
    }

    /**
     * Reads index 0, so the list must not be empty. The header starts on the first device,
     * matching the pager's first page, which is why iconView starts dimmed to 0.3. cancelButton
     * (d0) connects the selected device and actionButton (t0) rescans. This fragment is passed to
     * the pager as its page listener.
     */
    private fun showDeviceList(nickNameDevices: ArrayList<NickNameDevice>) {
        val binding = getBinding().header
        binding.cancelButton.visibility = View.VISIBLE
        binding.okButton.visibility = View.INVISIBLE
        binding.closeButton.visibility = View.VISIBLE
        binding.footerText.visibility = View.VISIBLE

        binding.cancelButton.isEnabled = true
        binding.actionButton.isEnabled = true

        binding.iconView.fadeTo(true, 0.3f)
        binding.logoView.fadeTo(true)

        binding.messageText.text = nickNameDevices[0].nickName

        val spPG: SharedPreferences = MainActivity.instance.sparkPreferences()
        val lastConnectedDeviceName = spPG.getString(nickNameDevices[0].address, "--")

        binding.titleText.text = lastConnectedDeviceName
        binding.cancelButton.text = getString(R.string.d0)
        binding.actionButton.text = getString(R.string.t0)

        showFragment(
            R.id.a8,
            NickNameDevicePagerFragment.newInstance(nickNameDevices, this)
        )
    }

    /**
     * cancelButton, labelled f0, rescans after the permission check. This state sets no
     * actionButton label, so actionButton keeps the label the previous state gave it, and that
     * label decides what onTooltips does. Entry 0 of array h fills the title and the error
     * fragment.
     */
    private fun showNotFoundState() {
        val binding = getBinding().header
        binding.cancelButton.visibility = View.VISIBLE
        binding.okButton.visibility = View.VISIBLE
        binding.actionButton.visibility = View.VISIBLE
        binding.closeButton.visibility = View.VISIBLE
        binding.footerText.visibility = View.INVISIBLE

        binding.cancelButton.isEnabled = true
        binding.actionButton.isEnabled = true

        binding.iconView.setVisibleOrInvisible(false)
        binding.logoView.setVisibleOrInvisible(false)
        binding.messageText.text = getString(R.string.q0)
        binding.cancelButton.text = getString(R.string.f0)
        binding.titleText.text = resources.getStringArray(R.array.h)[0]

        val dim = resources.getStringArray(R.array.h)[0]
        showFragment(
            R.id.a8,
            ErrorFragment.create(dim)
        )
    }

    /**
     * cancelButton, labelled g0, cancels the running scan and dismisses with 103 through onAction.
     * Every other control is hidden.
     */
    private fun showScanningState() {
        val binding = getBinding().header
        binding.cancelButton.visibility = View.VISIBLE
        binding.okButton.visibility = View.INVISIBLE
        binding.actionButton.visibility = View.INVISIBLE
        binding.closeButton.visibility = View.INVISIBLE
        binding.footerText.visibility = View.INVISIBLE

        binding.iconView.setVisibleOrInvisible(false)
        binding.logoView.setVisibleOrInvisible(false)
        binding.messageText.text = getString(R.string.p0)
        binding.cancelButton.text = getString(R.string.g0)
        binding.titleText.text = getString(R.string.P2)

        showFragment(
            R.id.a8,
            SparkLogoFragment.newInstance()
        )
    }

    /**
     * cancelButton, labelled f0, retries the scan. That retry goes through checkPermissions, which
     * asks again for whatever is still missing.
     */
    private fun showPermissionDeniedState() {
        val binding = getBinding().header
        binding.cancelButton.visibility = View.VISIBLE
        binding.okButton.visibility = View.VISIBLE

        binding.cancelButton.isEnabled = true
        binding.actionButton.isEnabled = true

        binding.iconView.setVisibleOrInvisible(false)
        binding.logoView.setVisibleOrInvisible(false)
        binding.messageText.text = getString(R.string.M6)
        binding.cancelButton.text = getString(R.string.f0)
        binding.actionButton.text = getString(R.string.r0)
        binding.titleText.text = getString(R.string.L6)

        showFragment(
            R.id.a8,
            ErrorFragment.create(getString(R.string.L6))
        )
    }
    // endregion

    // region Main Workflow Methods
    private fun dismissWithResult() {
        // Code 100 is sent with no data before the dialog closes.
        sendResult(100, null)
        dismiss()
    }

    private fun startScan() {
        // When Bluetooth is off, the scan is not requested; a ConnectFailed event with Reason
        // BluetoothOff is logged and the off state is shown instead.
        if (!deviceFinder.isBluetoothEnabled()) {
            AnalyticsDispatcher.logEvent(
                category = EventCategory.getCategoryValue(EventCategory.HardwareError),
                eventName = "ConnectFailed",
                bundle = bundleOf(
                    "Reason" to "BluetoothOff",
                    "From" to analyticsFrom,
                )
            )
            showBluetoothOffState()
            return
        }

        // The outcome arrives later through viewModel.devices and handleScanResult.
        viewModel.scanDevices()
        AnalyticsDispatcher.logEvent(
            category = EventCategory.getCategoryValue(EventCategory.Hardware),
            eventName = "StartSearch",
            bundle = null
        )
    }

    private fun connectSelectedDevice() {
        if (!deviceFinder.isBluetoothEnabled()) {
            AnalyticsDispatcher.logEvent(
                category = EventCategory.getCategoryValue(EventCategory.HardwareError),
                eventName = "ConnectFailed",
                bundle = bundleOf(
                    "Reason" to "BluetoothOff",
                    "From" to analyticsFrom,
                )
            )
            showBluetoothOffState()
            return
        }

        // The selection comes from the pager, so this does something only while the device list
        // state is shown.
        val fragment = childFragmentManager.findFragmentById(R.id.a8)
        if (fragment is NickNameDevicePagerFragment) {
            val device = fragment.selectedDevice
            // The connecting state is shown before the lookup. If findDevice returns null for the
            // address, the screen moves straight on to the not-connected state.
            showConnectingState(device.sparkType)

            val jamUpDevice = deviceFinder.findDevice(device.address)
            if (jamUpDevice != null) {
                // Progress and outcome come back through connectionState into handleConnectResult.
                viewModel.connectDevice(jamUpDevice)
            } else {
                showNotConnectedState()
            }
        }
    }

    private fun cancelAndDismiss() {
        sendResult(103, null)
        dismiss()
    }

    /**
     * Requests only the permissions not yet granted, under the given request code, and returns
     * false so the caller's action is left to onRequestPermissionsResult. Returns true at once
     * when nothing is missing, including when the required list is empty.
     */
    private fun checkPermissions(requestCode: Int): Boolean {
        val permissions = getRequiredPermissions()
        val missingPermissions = permissions.filter { permission ->
            ContextCompat.checkSelfPermission(
                requireContext(),
                permission
            ) != PackageManager.PERMISSION_GRANTED
        }

        if (missingPermissions.isNotEmpty()) {
            requestPermissions(missingPermissions.toTypedArray(), requestCode)
            return false
        }
        return true
    }

    /**
     * Sends code 101 with the device's name and address, the toast flag and the analytics source
     * as extras, then closes the dialog.
     */
    private fun returnDeviceResult(device: JamUpDevice, needToast: Boolean) {
        val data = Intent().apply {
            putExtra("name", device.name)
            putExtra("addr", device.address)
            putExtra("show_toast", needToast)
            putExtra("From", analyticsFrom)
        }
        sendResult(101, data)
        dismiss()
    }

    /**
     * Within this class it is called only from handleDeviceUpdate, always with startSubActivity
     * false, so that path only initialises the saved device info.
     */
    private fun onDeviceSelected(device: JamUpDevice, startSubActivity: Boolean) {
        if (startSubActivity) {
            dismiss()
        } else {
            savedDeviceRepository.initializeDeviceInfo(device)
        }
    }

    private fun onDeviceConnected(device: JamUpDevice) {
        showConnectedState(device)
    }

    private fun showConnectedState(device: JamUpDevice) {
        val binding = getBinding().header
        binding.cancelButton.visibility = View.INVISIBLE
        binding.okButton.visibility = View.INVISIBLE
        binding.actionButton.visibility = View.INVISIBLE
        binding.closeButton.visibility = View.INVISIBLE
        binding.footerText.visibility = View.INVISIBLE

        binding.cancelButton.isEnabled = false
        binding.messageText.text = getString(R.string.T2)
        binding.titleText.text = device.name
        // topGuideline is nullable in the binding, so the layout change is skipped when the layout
        // has no such guideline.
        binding.topGuideline?.setGuidelinePercent(0.65f)

        val context = requireContext()
        // The A2DP state is read for the audio address of deviceFinder's current device, falling
        // back to an empty address when there is none. Only BluetoothProfile.STATE_CONNECTED
        // counts as audio connected.
        val currentDevice = deviceFinder.currentJamUpDevice
        val a2dpAddr = currentDevice?.audioBleAddress
            ?: ""
        val a2dpConnectionState = savedDeviceRepository.getA2dpConnectivityState(a2dpAddr)

        val isAudioConnected = a2dpConnectionState == BluetoothProfile.STATE_CONNECTED

        binding.includedControls.root.visibility = View.VISIBLE

        // When audio is connected, the enabled icon and color H are used; any other state uses the
        // disabled icon and color M.
        val btnBtAudioConnectedIcon = if (isAudioConnected)
            R.drawable.ic_menu_pager_audio_enabled
        else R.drawable.ic_menu_pager_audio_disabled
        val btnBtAudioConnectedText = ContextCompat.getColor(
            context,
            if (isAudioConnected)
                R.color.H
            else R.color.M
        )
        binding.includedControls.statusIcon.setImageResource(btnBtAudioConnectedIcon)
        binding.includedControls.statusText.setTextColor(btnBtAudioConnectedText)

        binding.includedControls.iconView
            .setImageResource(R.drawable.ic_menu_pager_tonecontrol_enabled)
        binding.includedControls.titleView.setTextColor(
            ContextCompat.getColor(context, R.color.H)
        )

        // The same audio check is logged as "Connected" or "Not Connected".
        val state = if (isAudioConnected) {
            "Connected"
        } else {
            "Not Connected"
        }

        AnalyticsDispatcher.logEvent(
            category = "Onboarding1.3",
            eventName = "BTAudioConnection",
            bundle = bundleOf("Status" to state),
        )

        showFragment(
            R.id.a8,
            SparkBackgroundFragment.create(device.sparkType)
        )

        // Give the success screen a moment before handing the device back.
        val owner = viewLifecycleOwner
        // The coroutine runs in the view's lifecycle scope. It waits 2000 ms, then withStarted
        // holds until the view is at least STARTED before sending code 101. If the view is
        // destroyed first, the scope cancels the coroutine, runCatching absorbs the cancellation,
        // and no result is sent.
        owner.lifecycleScope.launch {
            runCatching {
                delay(2000L)
                owner.withStarted { returnDeviceResult(device, false) }
            }
        }
    }
    // endregion

    // region Manager Callback Methods
    private fun handleConnectResult(result: DeviceConnectResult) {
        when (result) {
            is DeviceConnectResult.Connecting -> {
                // The type shown while connecting is parsed from the normalized device name.
                showConnectingState(result.device.name.normalize().parseSparkType())
            }

            is DeviceConnectResult.Connected -> {
                val device = result.device
                // The bundle has a single key, the SparkType name lowercased with the default
                // locale, mapped to the current time in milliseconds. It is sent only to the
                // Exponea target.
                val bundle = bundleOf(
                    device.name.normalize().parseSparkType().name
                        .lowercase(Locale.getDefault()) to System.currentTimeMillis()
                )
                AnalyticsDispatcher.sendBundle(bundle, AnalyticTarget.Exponea)

                onDeviceConnected(device)
            }

            is DeviceConnectResult.Error -> {
                showConnectError(result.sparkType, result.throwable)
            }

            is DeviceConnectResult.DeviceBlocked -> {
                AnalyticsDispatcher.logEvent(
                    category = EventCategory.getCategoryValue(EventCategory.HardwareError),
                    eventName = "ConnectFailed",
                    bundle = bundleOf(
                        "Reason" to "DeviceBlocked",
                        "From" to analyticsFrom,
                    ),
                )
                showDeviceBlockedState()
            }

            is DeviceConnectResult.UpdateFirmware -> {
                handleDeviceUpdate(result.device, result.forceUpdate)
            }

            is DeviceConnectResult.Disconnected -> {
                // A disconnect ends the dialog, with code 102 and an error message, only when
                // MainActivity no longer has a device; otherwise it is ignored and the current
                // state stays.
                if (!MainActivity.instance.hasJamUpDevice()) {
                    AnalyticsDispatcher.logEvent(
                        category = EventCategory.getCategoryValue(EventCategory.HardwareError),
                        eventName = "ConnectFailed",
                        bundle = bundleOf(
                            "Reason" to "Disconnected",
                            "From" to analyticsFrom,
                        ),
                    )
                    sendResult(
                        102,
                        Intent().apply {
                            putExtra("err_msg", getString(R.string.l0))
                        }
                    )
                    dismiss()
                }
            }

            is DeviceConnectResult.IncorrectFirmwareInfo -> {
                // No throwable is available here, so the error events carry no Message entry.
                showConnectError(result.device.sparkType, null)
            }
        }
    }

    private fun handleScanResult(result: DeviceScanResult) {
        when (result) {
            is DeviceScanResult.Scanning -> {
                showScanningState()
                // Clearing the flag lets a later onStart start a new scan.
                scanRequested = false
            }

            is DeviceScanResult.NotFound -> {
                AnalyticsDispatcher.logEvent(
                    category = EventCategory.getCategoryValue(EventCategory.Hardware),
                    eventName = "SearchResult",
                    bundle = bundleOf("Device" to "0")
                )
                AnalyticsDispatcher.logEvent(
                    category = EventCategory.getCategoryValue(EventCategory.HardwareError),
                    eventName = "ConnectFailed",
                    bundle = bundleOf(
                        "Reason" to "DeviceNotFound",
                        "From" to analyticsFrom,
                    ),
                )
                showNotFoundState()
            }

            is DeviceScanResult.FoundOne -> {
                val device = result.device
                AnalyticsDispatcher.logEvent(
                    category = EventCategory.getCategoryValue(EventCategory.Hardware),
                    eventName = "SearchResult",
                    bundle = bundleOf("Device" to "1")
                )
                // A single device is connected at once without showing a list, so its progress
                // goes straight to handleConnectResult.
                viewModel.connectDevice(device)
            }

            is DeviceScanResult.FoundMultiple -> {
                val jamUpDeviceList = result.devices

                AnalyticsDispatcher.logEvent(
                    category = EventCategory.getCategoryValue(EventCategory.Hardware),
                    eventName = "SearchResult",
                    bundle = bundleOf("Device" to "Over 2")
                )

                val dpd = savedDeviceRepository.getSavedDevices()

                // Devices are sorted by raw name before the nicknames are looked up. For example,
                // devices named "Y" at address 2 and "X" at address 1, with a saved entry "Den"
                // for address 2, give the pages [X's type default name, "Den"].
                val sortedDevices = jamUpDeviceList.sortedBy { it.name }

                val nicknameList = ArrayList<NickNameDevice>()

                for (device in sortedDevices) {
                    // Prefer the nickname the user saved for this address, else the type's default name.
                    val nameToAdd = dpd
                        .firstOrNull { it.address == device.address }
                        ?.name
                        ?: device.name.normalize().parseSparkType().defaultName()

                    nicknameList.add(
                        NickNameDevice(nameToAdd, device.address, device.name.normalize().parseSparkType())
                    )
                }

                showDeviceList(nicknameList)
            }
        }
    }
    // endregion

    // region Utility Methods
    private fun onBluetoothStateChanged() {
        // Every ACTION_STATE_CHANGED broadcast arrives here, including the intermediate turning-on
        // and turning-off steps. While the adapter is not enabled, the scan is cancelled and the
        // off state is shown. Once it is enabled, the not-found state offers a rescan rather than
        // starting one.
        if (!isAdded) return

        if (!deviceFinder.isBluetoothEnabled()) {
            deviceFinder.cancelScan(requireContext())
            showBluetoothOffState()
        } else {
            showNotFoundState()
        }
    }

    private fun showConnectError(sparkType: JamUpConst.SparkType?, throwable: Throwable?) {
        // A toast is shown, falling back to SparkType.NONE when no type is known, and the screen
        // moves to the not-connected state, where cancelButton offers a rescan.
        val connectingMsg = getString(R.string.z1)
        requireActivity().showSparkDisconnectedToast(sparkType ?: JamUpConst.SparkType.NONE, connectingMsg)
        showNotConnectedState()

        // Two events are logged for the same failure. Each carries the analytics source, plus the
        // throwable's message when there is one.
        AnalyticsDispatcher.logEvent(
            category = EventCategory.getSuffixedValue(EventCategory.Hardware, "Error"),
            eventName = "Connect",
            bundle = Bundle().apply {
                putString("From", analyticsFrom)
                if (throwable != null) putString("Message", throwable.message)
            },
        )
        AnalyticsDispatcher.logEvent(
            category = EventCategory.getCategoryValue(EventCategory.HardwareError),
            eventName = "ConnectFailed",
            bundle = Bundle().apply {
                putString("Reason", "ConnectionError")
                putString("From", analyticsFrom)
                if (throwable != null) putString("Message", throwable.message)
            },
        )
    }

    /**
     * Dispatches on the button's current label rather than on which button was tapped, so each
     * state method's label choice decides the action. A label matching no branch does nothing, and
     * if two labels resolve to the same text, the first branch wins.
     */
    fun onAction(sender: View) {
        (sender as? Button)?.let { button ->
            when (button.text.toString()) {
                getString(R.string.g0) -> {
                    deviceFinder.cancelScan(requireContext())
                    cancelAndDismiss()
                }

                getString(R.string.d0) -> {
                    if (checkPermissions(1001)) {
                        connectSelectedDevice()
                    }
                }

                // Both labels lead to a rescan, which waits for the 1002 permission result if
                // anything is missing.
                getString(R.string.e0),
                getString(R.string.f0) -> {
                    if (checkPermissions(1002)) {
                        startScan()
                    }
                }

                getString(R.string.D) -> {
                    requireActivity().openUrl(PGWebConfig.Feedback.value())
                }
            }
        }
    }

    fun onTooltips(sender: View) {
        (sender as? Button)?.let { button ->
            when (button.text.toString()) {
                getString(R.string.Q2) -> {
                    // Opens the official site and logs a Purchase event carrying the same URL.
                    val url = PGWebConfig.Official
                    requireActivity().openUrl(url.value())
                    AnalyticsDispatcher.logEvent(
                        category = "Purchase",
                        eventName = "HardwareConnected",
                        bundle = bundleOf("To" to url.value()),
                    )
                }

                getString(R.string.r0) -> {
                    PGWebConfig.helpCenter().value().also {
                        requireActivity().openUrl(it)
                    }
                }

                // The t0 and F labels both rescan after the 1002 permission check.
                getString(R.string.t0) -> {
                    if (checkPermissions(1002)) {
                        startScan()
                    }
                }

                getString(R.string.F) -> {
                    if (checkPermissions(1002)) {
                        startScan()
                    }
                }
            }
        }
    }
    // endregion

    private fun createViewModel() =
        ViewModelProvider(this, viewModelFactory).get(
            DeviceDetailViewModelImpl::class.java
        )

    /**
     * Created together with the fragment, so the same instance is registered in onStart and
     * unregistered in onStop.
     */
    private val bluetoothStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                onBluetoothStateChanged()
            }
        }
    }

    /**
     * Throws NullPointerException when called after onDestroyView or before onCreateView.
     */
    private fun getBinding(): GuidelineLayoutBinding = binding!!
}
