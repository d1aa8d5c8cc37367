/*
 * A ViewModel that connects a device screen to a saved-device repository and turns the
 * repository's flows into LiveData that the UI observes. Connectivity events are split by kind:
 * BLE events go to the LiveData returned as the device name, and A2DP events go to the one
 * returned as the battery level. Connect and scan-and-connect flows run upstream on IO, and any
 * failure becomes an error result on the connection-state LiveData. Every coroutine is launched in
 * viewModelScope, so it stops when the ViewModel is cleared.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.menu2.DeviceConnectionView
import com.ixbevik.spark.architecture.model.data.DeviceConnectResult
import com.ixbevik.spark.architecture.model.data.DeviceDetailData
import com.ixbevik.spark.architecture.model.data.DeviceScanResult
import com.ixbevik.spark.architecture.model.data.toSparkType
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository
import com.ixbevik.spark.architecture.service.ConnectivityData
import com.ixbevik.spark.ble.JamUpDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class DeviceDetailViewModelImpl(savedDeviceRepository: SavedDeviceRepository) : ViewModel(), DeviceConnectionView {
    private val repository = savedDeviceRepository

    private val scanResults = MutableLiveData<DeviceScanResult>()
    private val connectResult = MutableLiveData<DeviceConnectResult>()
    private val bleStatus = MutableLiveData<ConnectivityData>()
    private val bleEvents = MutableLiveData<ConnectivityData>()

    override fun disconnect() {
        repository.cancelScan()
    }

    override fun startListeningBle() {
        // Each call launches another collector, so calling this twice makes two collectors that
        // write to the same LiveData.
        viewModelScope.launch {
            repository.observeConnectivity().collect {
                when (it) {
                    is ConnectivityData.BleConnectivityData -> {
                        bleEvents.value = it
                    }
                    is ConnectivityData.A2dpConnectivityData -> {
                        bleStatus.value = it
                    }
                }
            }
        }
    }

    override fun connectDevice(foundDevice: JamUpDevice) {
        // flowOn moves only the upstream work to IO, and collect stays on viewModelScope's main
        // dispatcher, which is why setting value directly is allowed.
        viewModelScope.launch {
            repository.connectDevice(foundDevice)
                .catch {
                    connectResult.postValue(
                        DeviceConnectResult.error(
                            foundDevice.sparkType,
                            it
                        )
                    )
                }
                .flowOn(Dispatchers.IO)
                .collect { connectResult.value = it }
        }
    }

    /**
     * Returns the repository's A2DP connectivity state for this address as an Int.
     */
    override fun getDeviceIndex(address: String): Int =
        repository.getA2dpConnectivityState(address)

    override fun renameDevice(targetDeviceDetail: DeviceDetailData) {
        repository.updateDeviceInfo(targetDeviceDetail)
    }

    /**
     * Like the connectivity listener, repeated calls add further collectors.
     */
    override fun scanDevices() {
        viewModelScope.launch {
            repository.observeScanResults()
                .flowOn(Dispatchers.IO)
                .collect { scanResults.value = it }
        }
    }

    override fun scanAndConnectDevice(targetDeviceDetail: DeviceDetailData) {
        // The scanning state is set before the flow starts, so the UI shows it even if the
        // connection fails right away.
        viewModelScope.launch {
            //1. 顯示掃描中狀態
            scanResults.value = DeviceScanResult.scanning()
            //2.連接設備
            repository.scanAndConnect(targetDeviceDetail)
                .catch {
                    // Here the spark type comes from the saved model, because no scanned device
                    // object exists yet.
                    connectResult.postValue(
                        DeviceConnectResult.error(
                            targetDeviceDetail.model.toSparkType(),
                            it
                        )
                    )
                }
                .flowOn(Dispatchers.IO)
                .collect { connectResult.value = it }
        }
    }

    /**
     * Returns false when no connection result has been set yet, because null is not Connecting.
     */
    override fun isConnecting(): Boolean = getConnectionState().value is DeviceConnectResult.Connecting

    override fun getBatteryLevel(): MutableLiveData<ConnectivityData> = bleStatus

    override fun getConnectionState(): MutableLiveData<DeviceConnectResult> = connectResult

    override fun getDeviceName(): MutableLiveData<ConnectivityData> = bleEvents

    override fun getDevices(): MutableLiveData<DeviceScanResult> = scanResults

    override fun updateDevice(targetDeviceDetail: DeviceDetailData) {
        // Despite the method's name, this removes the saved device by its address.
        repository.forgetDevice(targetDeviceDetail.address)
    }
}
