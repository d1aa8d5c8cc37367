/*
 * A detail screen for one connected foot switch that lists its info and lets the user check and
 * install firmware or forget the device. A tap on a list row goes to handleDeviceInfoClicked,
 * which picks a path by foot switch type. On the SN3 path, otaState is set to Connecting and the
 * observer on bleRepository drives the rest: a Success runs the update check and an Error retries
 * the scan. The check can lead to showUpdatePrompt and then startFirmwareUpdate, and every way out
 * of these calls disconnectSN1AndReconnectToSN3IfNeeded, which puts otaState back to None.
 * firmwareDialog is one slot shared by all action dialogs, so each new one first dismisses the
 * last.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.almelia.atshared.ota.OTAUpdate
import com.almelia.atshared.ota.UpdateFeedItem
import com.ixbevik.spark.AppRouter
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.ToastStyle
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitch
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchConnection
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlType
import com.ixbevik.spark.architecture.model.source.AnalogPortSource
import com.ixbevik.spark.architecture.viewmodel.tone.FootSwitchConnectionViewModel
import com.ixbevik.spark.architecture.viewmodel.tone.FootSwitchConnectionViewModelImpl
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.AppConfig
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import injection.FragmentInjector
import logging.Logger
import app.helpers.setBackKeyAction
import app.analytics.AnalyticsEvents
import app.di.ViewModelFactory
import app.jam.AlmeLiaInfoDialog
import app.menu.DeviceDetailInfo
import app.ui.binding.ControlInfoBinding
import app.ui2.BaseDialogFragment
import app.ui2.TrimInfoDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion

open class SparkControlDetailBaseFragment : BaseDialogFragment() {

    /**
     * Steps of the firmware flow: Connecting is set when the firmware row is tapped for the SN3
     * type, CheckUpdate once that connection succeeds, and Failed after the update flow throws.
     */
    enum class SN3OTAUpdateState { None, Connecting, CheckUpdate, Failed }

    lateinit var baseBinding: ControlInfoBinding
    /**
     * Must be set by FragmentInjector.inject before the lazy view model below is first read.
     */
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Its analog input is turned off while the SN3 update flow runs and turned back on by
     * disconnectSN1AndReconnectToSN3IfNeeded.
     */
    lateinit var hardwareSparkControlSource: AnalogPortSource

    private var footSwitch: FootSwitch? = null
    /**
     * Scoped to the activity through createFootSwitchViewModel, so other screens of the same
     * activity share this instance.
     */
    private val footSwitchViewModel: FootSwitchConnectionViewModel by lazy { createFootSwitchViewModel() }

    private var firmwareDialog: ActionDialogFragment? = null
    private var connectingDialog: TrimInfoDialog? = null
    private var otaState = SN3OTAUpdateState.None

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before the next line, because reading footSwitchViewModel builds
        // the view model with viewModelFactory.
        FragmentInjector.inject(this)
        // Read once here; the update and check methods read the view model's foot switch again
        // instead of using this copy.
        footSwitch = footSwitchViewModel.footSwitch
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        baseBinding = ControlInfoBinding.inflate(layoutInflater, container, false)
        return baseBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the click handlers attached in onViewCreated so the list no longer calls into
        // this fragment once its view is gone.
        baseBinding.recyclerView.resetClickHandlers()
        view?.setOnKeyListener(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(baseBinding) {
            // The list is filled only if a foot switch existed at onCreate, but the click handlers
            // are attached in either case.
            footSwitch?.let { recyclerView.setupDeviceList(it) }
            with(recyclerView) {
                onFirmwareVersionClicked = ::handleDeviceInfoClicked
                onForgetDeviceClicked = ::showForgetDeviceWarning
            }
        }

        // Tied to the view lifecycle. Success is acted on only in Connecting, and moving to
        // CheckUpdate stops a repeated Success from running the check again.
        footSwitchViewModel.bleRepository.observe(viewLifecycleOwner) { connection ->
            when (connection) {
                is FootSwitchConnection.Success -> {
                    when (otaState) {
                        SN3OTAUpdateState.Connecting -> {
                            Logger.d("[AlmeLia][OTA] did connect SN1; do check update")
                            otaState = SN3OTAUpdateState.CheckUpdate
                            showOTACheckForUpdate()
                            AppConfig.setDebugMode(false)
                            footSwitchViewModel.startScan()
                        }

                        else -> Unit
                    }
                }

                is FootSwitchConnection.Error -> {
                    when (otaState) {
                        SN3OTAUpdateState.Connecting -> {
                            AppConfig.setDebugMode(true)
                            footSwitchViewModel.startScanAndConnectForUpdatingSN3Firmware()
                        }

                        else -> {
                            // Any error outside Connecting, including in CheckUpdate or Failed,
                            // closes the screen and resets the state.
                            popFragmentBackStack()
                            otaState = SN3OTAUpdateState.None
                        }
                    }
                }

                // A null value carries no connection result and is ignored.
                null -> Unit
            }
        }

        setBackKeyAction {
            popFragmentBackStack()
        }

        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.sparkControlDetailEvent("Enter"))
    }

    private fun handleDeviceInfoClicked(info: DeviceDetailInfo) {
        // Only the firmware row and the E5 row react; any other id is ignored.
        when (info.id) {
            R.id.q5 -> {
                if (info.isClickable) {
                    // A null foot switch or any other type does nothing.
                    when (footSwitch?.type) {
                        SparkControlType.SparkControl -> {
                            AlmeLiaInfoDialog().show(childFragmentManager, null)
                            AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.sparkControlDetailEvent("Check_FW"))
                        }

                        SparkControlType.SparkControlX -> {
                            // This type checks at once without the Connecting step, so otaState
                            // stays None and the later reset call does not disconnect.
                            showOTACheckForUpdate()
                        }

                        SparkControlType.SparkControlXSN3 -> {
                            showConnectingDialog()
                            // The state is set before analog is turned off, so the connection
                            // events that follow reach the observer's Connecting branch.
                            otaState = SN3OTAUpdateState.Connecting
                            hardwareSparkControlSource.setAnalogEnabled(false)
                        }

                        else -> Unit
                    }
                }
            }

            R.id.E5 -> {
                footSwitchViewModel.setAutoConnect(false)
            }
        }
    }

    /**
     * Shown when the check reports FirmwareIncompatible; its only button ends the flow through the
     * reset call.
     */
    private fun showFirmwareIncompatibleDialog() {
        firmwareDialog?.dismissAllowingStateLoss()
        firmwareDialog = ActionDialogFragment.builder()
            .setLayout(R.layout.N5)
            .setIconRes(R.drawable.img_spark_control_x_outline)
            .setTitle(R.string.k8)
            .setMessage(R.string.l8)
            .setPositiveButton(R.string.y5) {
                firmwareDialog?.dismissAllowingStateLoss()
                disconnectSN1AndReconnectToSN3IfNeeded()
            }
            .build()
            .also { it.show(childFragmentManager, null) }
    }

    /**
     * Accepting starts the update with this item; declining ends the flow through the reset call.
     */
    private fun showUpdatePrompt(updateFeedItem: UpdateFeedItem) {
        firmwareDialog?.dismissAllowingStateLoss()
        firmwareDialog = ActionDialogFragment.builder()
            .setLayout(R.layout.U5)
            .setIconRes(R.drawable.img_spark_control_x_outline)
            .setTitle(R.string.E6)
            .setMessage(R.string.A6)
            .setPositiveButton(R.string.F6) {
                firmwareDialog?.dismissAllowingStateLoss()
                startFirmwareUpdate(updateFeedItem)
            }
            .setNegativeButton(R.string.C6) {
                firmwareDialog?.dismissAllowingStateLoss()
                disconnectSN1AndReconnectToSN3IfNeeded()
            }
            .build()
            .also { it.show(childFragmentManager, null) }
    }

    /**
     * Confirming does not forget the device at once but moves on to the restart tip.
     */
    private fun showForgetDeviceWarning() {
        firmwareDialog?.dismissAllowingStateLoss()
        firmwareDialog = ActionDialogFragment.builder()
            .setLayout(R.layout.U5)
            .setTitle(R.string.se)
            .setMessage(R.string.qe)
            .setPositiveButton(R.string.re) {
                firmwareDialog?.dismiss()
                showRestartTip()
            }
            .setTipsContent(R.string.pe) { }
            .build()
            .also { it.show(childFragmentManager, null) }
    }

    private fun showConnectingDialog() {
        connectingDialog?.dismissAllowingStateLoss()
        connectingDialog = TrimInfoDialog.createWithOptionalMessage(R.layout.K1)
        connectingDialog?.show(childFragmentManager, null)
    }

    /**
     * Final step of forgetting: with no foot switch the screen just closes, otherwise it closes
     * and logs the event when connectionFlow emits.
     */
    private fun showRestartTip() {
        firmwareDialog?.dismissAllowingStateLoss()
        firmwareDialog = ActionDialogFragment.builder()
            .setLayout(R.layout.M5)
            .setTitle(R.string.Te)
            .setMessage(R.string.ef)
            .setPositiveButton(R.string.Se) {
                firmwareDialog?.dismiss()
                if (footSwitch == null) {
                    popFragmentBackStack()
                } else {
                    lifecycleScope.launch {
                        footSwitchViewModel.connectionFlow
                            .flowOn(Dispatchers.IO)
                            .collect {
                                popFragmentBackStack()
                                AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.sparkControlDeviceEvent("Forget"))
                            }
                    }
                }
            }
            .build()
            .also { it.show(childFragmentManager, null) }
    }

    /**
     * Open so subclasses can change how the screen closes; does nothing if the fragment has no
     * activity.
     */
    open fun popFragmentBackStack() {
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun showStyledSuccessToast() {
        AppRouter.showStyledToast(
            R.string.s6,
            R.drawable.img_spark_control_x_check,
            R.layout.n6,
            ToastStyle.Hardware,
        )
    }

    private fun createFootSwitchViewModel(): FootSwitchConnectionViewModelImpl =
        ViewModelProvider(requireActivity(), viewModelFactory)[FootSwitchConnectionViewModelImpl::class.java]

    private fun startFirmwareUpdate(updateFeedItem: UpdateFeedItem) {
        // Without a foot switch no progress dialog is shown and nothing starts.
        val fs = footSwitchViewModel.footSwitch ?: return

        val progressDialog = buildProgressDialog()
        progressDialog.show(childFragmentManager, null)
        // Set once the collector reaches 100%, so onCompletion does not show a second success
        // toast and reconnect again.
        var updateFinished = false

        lifecycleScope.launch {
            fs.performUpdate(updateFeedItem)
                .flowOn(Dispatchers.IO)
                .catch { e ->
                    Logger.d("[AlmeLia][OTA] OTA catch error: $e")
                    progressDialog.dismissAllowingStateLoss()
                    AppRouter.showToast(e.localizedMessage ?: getString(R.string.C1))
                    disconnectSN1AndReconnectToSN3IfNeeded()

                    // Set after the reset call, which has just put the state to None; since catch
                    // handles the error, onCompletion then sees a null cause and is held back only
                    // by this Failed value.
                    otaState = SN3OTAUpdateState.Failed
                }
                .onCompletion { e ->
                    Logger.d("[AlmeLia][OTA] OTA onCompletion: $e")
                    // Covers a flow that ends normally without ever reporting 100%, so success is
                    // still shown once.
                    if (e == null && !updateFinished && otaState != SN3OTAUpdateState.Failed) {
                        // The dialog may already be gone if it was dismissed before the flow
                        // finished.
                        if (progressDialog.isAdded) progressDialog.dismissAllowingStateLoss()
                        showStyledSuccessToast()
                        disconnectSN1AndReconnectToSN3IfNeeded()
                    }
                }
                .collect { progress ->
                    val percent = (progress * 100).toInt()
                    progressDialog.setProgress(percent)
                    progressDialog.setTitle(formatProgressText(percent))
                    // Only a whole 100 ends here; 0.999 gives 99 and waits for onCompletion
                    // instead.
                    if (percent >= 100) {
                        updateFinished = true
                        progressDialog.dismissAllowingStateLoss()
                        showStyledSuccessToast()
                        disconnectSN1AndReconnectToSN3IfNeeded()
                    }
                }
        }
    }

    /**
     * Builds text such as "<update title>: 45%" for the progress dialog.
     */
    private fun formatProgressText(progress: Int) = "${getString(R.string.E6)}: $progress%"

    private fun showOTACheckForUpdate() {
        // Without a foot switch the check is skipped and no dialog is shown.
        val fs = footSwitchViewModel.footSwitch ?: return

        lifecycleScope.launch {
            // The connecting dialog stays up while the check runs and is dismissed in both the
            // error and result paths.
            showConnectingDialog()

            fs.checkForUpdate()
                .catch { ex ->
                    dismissConnectingDialog()
                    // An exception of any other kind gives a null type and takes the reset path.
                    val type = (ex as? OTAUpdate.CheckUpdateException)?.type
                    if (type == OTAUpdate.CheckUpdateException.Type.FirmwareIncompatible) {
                        showFirmwareIncompatibleDialog()
                    } else {
                        disconnectSN1AndReconnectToSN3IfNeeded()
                    }
                }
                .collect { updateFeedItem ->
                    dismissConnectingDialog()
                    // A null item offers no update.
                    updateFeedItem?.let(::showUpdatePrompt)
                }
        }
    }

    /**
     * Starts at 0% and cannot be cancelled, so the user cannot dismiss it during the update; the
     * collector closes it.
     */
    private fun buildProgressDialog(): ActionDialogFragment {
        val title = formatProgressText(0)
        return ActionDialogFragment.builder()
            .setLayout(R.layout.N5)
            .setIconRes(R.drawable.img_spark_control_x_outline)
            .setTitleString(title)
            .setMessage(R.string.n6)
            .hideProgress()
            .build()
            .apply { isCancelable = false }
    }

    private fun disconnectSN1AndReconnectToSN3IfNeeded() {
        // Only a flow that changed the state disconnects and turns analog back on, once
        // connectionFlow emits after the disconnect.
        if (otaState != SN3OTAUpdateState.None) {
            lifecycleScope.launch {
                Logger.d("[AlmeLia][OTA] disconnect SN1 and reconnect SN3")
                footSwitchViewModel.disconnect()
                footSwitchViewModel.connectionFlow
                    .flowOn(Dispatchers.IO)
                    .collect { hardwareSparkControlSource.setAnalogEnabled(true) }
            }
        }

        // Reset at once, before the launched coroutine runs, so callers that set a state
        // afterwards, like the update catch, keep theirs.
        otaState = SN3OTAUpdateState.None
    }

    private fun dismissConnectingDialog() {
        connectingDialog?.dismissAllowingStateLoss()
        // Cleared so later dismiss calls do nothing until a new connecting dialog is shown.
        connectingDialog = null
    }
}
