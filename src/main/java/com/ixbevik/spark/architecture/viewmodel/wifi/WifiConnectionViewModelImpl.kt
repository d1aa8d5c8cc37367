/*
 * Runs the Wi-Fi provisioning flow for a Spark device: it scans for access points, sends
 * credentials through SparkProvisionManager, then reconnects to the device. Progress is published
 * on two LiveData streams, a state stream (Init, Scan, Connecting, Error, Connected) and a stream
 * of one-off UI actions, and reconnection results also go out on a SharedFlow. release() must run
 * first, since it resets the state to Init and starts the collectors of AP lists and provision
 * results. setEventListener then advances from Init into scanning. provisionState decides what a
 * later Disconnected result means: reconnect after success, dismiss after cancel, or report an
 * error.
 */
package com.ixbevik.spark.architecture.viewmodel.wifi

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixbevik.spark.architecture.model.data.DeviceConnectResult
import com.ixbevik.spark.architecture.model.data.DeviceDetailConnection
import com.ixbevik.spark.architecture.model.data.DeviceDetailData
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.ble.ProvisionResult
import com.ixbevik.spark.ble.SparkProvisionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import logging.Logger
import wifi.WifiConnectionViewModel

internal class WifiConnectionViewModelImpl(
    private val deviceFinder: JamUpDeviceFinder,
    private val savedDeviceRepository: SavedDeviceRepository,
    private val sparkProvisionManager: SparkProvisionManager
) : ViewModel(), WifiConnectionViewModel {

    /**
     * Holds the flow state, which setEventListener switches on; getErrorState hands out this same
     * object.
     */
    private val stateLiveData = MutableLiveData<WifiConnectionUIState>()
    /**
     * Holds one-off UI commands, which getConnectionState hands out.
     */
    private val actionLiveData = MutableLiveData<WifiConnectionUIAction>()

    override fun getErrorState(): MutableLiveData<WifiConnectionUIState> {
        return stateLiveData
    }

    override fun getConnectionState(): MutableLiveData<WifiConnectionUIAction> {
        return actionLiveData
    }

    /**紀錄wifi的錯誤狀態跟是否強制韌體更新**/
    private var error: WifiError? = null
    /**
     * Chooses the branch in handleDismiss: abandon the forced firmware update, or reconnect to the
     * device.
     */
    private var forceFirmwareUpdate = false

    // 一次性 event 用 SharedFlow
    private val eventChannel: MutableSharedFlow<DeviceConnectResult> = MutableSharedFlow()

    data class ProvisionData(val ssid: String, val password: String)
    /**
     * Set by connect and cleared whenever a new scan starts, so startScan can tell a retry from a
     * first scan.
     */
    private var pendingProvision: ProvisionData? = null
    private var apList = emptyList<Any>()
    /**
     * Makes handleDismiss act at most once, even if both setScanning and a Disconnected result
     * reach it.
     */
    private var dismissed = false

    enum class ProvisionState { None, Done, Cancel }
    /**
     * Stays None until provisioning succeeds (Done) or the user leaves (Cancel); only the
     * Disconnected branch in release reads it.
     */
    private var provisionState = ProvisionState.None

    /**
     * Passed to scanAndConnect as its timeout, 30 seconds.
     */
    private val reconnectTimeoutMs = 30_000L

    private fun handleDismiss() {
        if (dismissed) return
        dismissed = true
        if (forceFirmwareUpdate) {
            deviceFinder.abandonForcedFirmwareUpdate()
            actionLiveData.value = WifiConnectionUIAction.Dismiss
        } else {
            reconnectToSpark()
        }
    }

    /**
     * With no selected device it dismisses at once. Otherwise it collects scanAndConnect,
     * dismissing on an upstream exception or on any result other than Connected, Connecting or
     * UpdateFirmware.
     */
    private fun reconnectToSpark() {
        viewModelScope.launch {
            val device = selectedDevice
            if (device == null) {
                actionLiveData.value = WifiConnectionUIAction.Dismiss
                return@launch
            }
            savedDeviceRepository.scanAndConnect(device, reconnectTimeoutMs)
                .catch {
                    actionLiveData.value = WifiConnectionUIAction.Dismiss
                }
                .flowOn(Dispatchers.Main)
                .collect { result ->
                    Logger.log("[WifiConnectionViewModel] reconnection state: $result")
                    when (result) {
                        is DeviceConnectResult.Connected -> {
                            // Connected becomes the Connected UI state only after a successful
                            // provision; a reconnect reached through the Cancel path dismisses
                            // instead.
                            if (provisionState == ProvisionState.Done) {
                                stateLiveData.value = WifiConnectionUIState.Connected
                            } else {
                                actionLiveData.value = WifiConnectionUIAction.Dismiss
                            }
                        }
                        is DeviceConnectResult.Connecting,
                        is DeviceConnectResult.UpdateFirmware -> Unit
                        else -> {
                            actionLiveData.value = WifiConnectionUIAction.Dismiss
                        }
                    }
                    // Every collected result, including ignored ones such as Connecting, is
                    // forwarded after the UI update.
                    eventChannel.emit(result)
                }
        }
    }

    /**
     * Chosen once when leaving Init; reconnectToSpark dismisses if it is still null.
     */
    private var selectedDevice: DeviceDetailData? = null

    private fun enableProvisioningAndScan() {
        pendingProvision = null
        /**打開BLEmessage**/
        val res = deviceFinder.currentJamUpDevice?.enableWifiProvisioningBLE(true) ?: true
        Logger.log("[SparkProvision] enableWifiProvisioningBLE result: $res")
        if (res) {
            sparkProvisionManager.startWifiListSearch()
        } else {
            setError(WifiError.ConnectFailed("EnableWifiProvisioningFailed"))
            stateLiveData.value = WifiConnectionUIState.Error
        }
    }

    /**依目前狀態決定下一步動作**/
    override fun setEventListener(callback: (() -> Unit)?) {
        // Init starts scanning; Scan, Connecting and Error ask to show a cancel button; Connected
        // dismisses and runs the callback. A null state, before release has run, does nothing.
        when (stateLiveData.value) {
            WifiConnectionUIState.Init -> {
                stateLiveData.value = WifiConnectionUIState.Scan
                // Falls back to the first saved device whose toneControlStatus is Connected.
                selectedDevice = savedDeviceRepository.getCurrentDevice()
                    ?: savedDeviceRepository.getSavedDevices()
                        .firstOrNull { it.toneControlStatus == DeviceDetailConnection.Connected }
                enableProvisioningAndScan()
            }

            /**此種狀態都是需要cancel的狀況**/
            WifiConnectionUIState.Scan,
            WifiConnectionUIState.Connecting,
            WifiConnectionUIState.Error -> {
                actionLiveData.value = WifiConnectionUIAction.ShowCancel
            }

            WifiConnectionUIState.Connected -> {
                actionLiveData.value = WifiConnectionUIAction.Dismiss
                callback?.invoke()
            }

            else -> {
                // do nothing this round
            }
        }
    }

    /**設定錯誤訊息**/
    fun setError(error: WifiError?) {
        this.error = error
    }

    fun setApList(apList: List<Any>) {
        this.apList = apList
    }

    // / WifiConnectionViewModel Interface

    /**停止及重新搜尋**/
    override fun cancelConnection() {
        // The state is set to Scan first, because the AP list collector ignores lists in any other
        // state.
        stateLiveData.value = WifiConnectionUIState.Scan
        pendingProvision = null
        if (sparkProvisionManager.isConnected) {
            sparkProvisionManager.startWifiListSearch()
        } else {
            enableProvisioningAndScan()
        }
    }

    /**取得wifi list**/
    override fun getDevices(): List<Any> {
        return apList
    }

    /**
     * Both collectors run in viewModelScope, so they stop when the ViewModel is cleared.
     */
    override fun release() {
        stateLiveData.value = WifiConnectionUIState.Init

        viewModelScope.launch {
            sparkProvisionManager.wifiApList.collect {
                // 退出掃描頁面就不更新了 避免蓋過connecting，error
                if (stateLiveData.value != WifiConnectionUIState.Scan) {
                    return@collect
                }

                // An empty list becomes a NoWifiAP error rather than an empty AP list.
                if (it.size > 0) {
                    setApList(it)
                    actionLiveData.value = WifiConnectionUIAction.ShowApList
                } else  {
                    setError(WifiError.NoWifiAP("NoWifiAP"))
                    stateLiveData.value = WifiConnectionUIState.Error
                }
            }
        }
        /**監聽provision的狀態(正在連線還是傳送完成)**/
        viewModelScope.launch {
            sparkProvisionManager.resultCode.collect {
                when (it) {
                    is ProvisionResult.ProvisionSuccess -> {
                        // Success only records Done; the Connected state comes later, when the
                        // following Disconnected result triggers reconnectToSpark.
                        provisionState = ProvisionState.Done
                    }
                    is ProvisionResult.Failed -> {
                        setError(WifiError.ConnectFailed(it.errorCode))
                        stateLiveData.value = WifiConnectionUIState.Error
                    }
                    is ProvisionResult.AuthFailed -> {
                        setError(WifiError.WrongPassword)
                        stateLiveData.value = WifiConnectionUIState.Error
                    }
                    is ProvisionResult.Disconnected -> {
                        when (provisionState) {
                            ProvisionState.Done -> reconnectToSpark()
                            ProvisionState.Cancel -> handleDismiss()
                            ProvisionState.None -> {
                                setError(WifiError.ConnectFailed("Disconnected"))
                                stateLiveData.value = WifiConnectionUIState.Error
                            }
                        }
                    }
                }
            }
        }
    }

    override fun getWifiSettings(): WifiError? {
        return error
    }

    override fun getSelectedSsid(): String? {
        return pendingProvision?.ssid
    }

    /**
     * Marks the flow as cancelled and stops any search. While the provision manager is connected
     * it leaves provisioning, and a later Disconnected result reaches handleDismiss because
     * provisionState is Cancel. Otherwise it dismisses directly.
     */
    override fun setScanning(forceFirmwareUpdate: Boolean) {
        this.forceFirmwareUpdate = forceFirmwareUpdate
        provisionState = ProvisionState.Cancel
        sparkProvisionManager.cancelPendingSearch()
        if (sparkProvisionManager.isConnected) {
            sparkProvisionManager.leaveProvision()
        } else {
            handleDismiss()
        }
    }

    override fun startScan() {
        val pending = pendingProvision
        // A pending provision that failed with WrongPassword asks for a new password. Any other
        // pending provision is resent unchanged, and with none pending a fresh scan starts.
        if (pending != null && getWifiSettings() is WifiError.WrongPassword) {
            // Need to input password
            actionLiveData.value = WifiConnectionUIAction.ShowPasswordInput
        } else if (pending != null) {
            connect(pending.ssid, pending.password)
        } else {
            // Initial scan
            cancelConnection()
        }
    }

    override fun getEventStream(): MutableSharedFlow<DeviceConnectResult> {
        return eventChannel
    }

    /**
     * The credentials are stored after sendProvision, so getSelectedSsid returns this SSID and
     * startScan can retry with it.
     */
    override fun connect(ssid: String, password: String) {
        stateLiveData.value = WifiConnectionUIState.Connecting
        sparkProvisionManager.sendProvision(ssid, password)
        pendingProvision = ProvisionData(ssid, password)
    }
}
