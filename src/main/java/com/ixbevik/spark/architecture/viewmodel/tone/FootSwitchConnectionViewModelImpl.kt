/*
 * Connects a foot-switch repository, an analog-port source and a device finder to the LiveData
 * that the UI observes. The init block starts collectors on viewModelScope for commands, debounced
 * connection changes, analog-port connections and foot-switch signal state. Connection changes go
 * through handleConnection, which checks readiness and type compatibility, saves the MAC address
 * and starts per-device mode and battery collectors on two private IO scopes. Those collectors are
 * cancelled on any non-Success connection, and release cancels the scopes themselves. Each public
 * property is an alias for one private LiveData, so check the mapping rather than the property
 * name.
 */
package com.ixbevik.spark.architecture.viewmodel.tone

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvents
import app.helpers.firstWord
import app.repository.FootSwitchRepository
import app.ui.SingleEventLiveData
import logging.Logger
import preferences.DevicePreferences
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixbevik.spark.AppRouter
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitch
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchCommand
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchConnection
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchMode
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlSN3FootSwitch
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlType
import com.ixbevik.spark.architecture.model.source.AnalogPortSource
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.ble.canUseControlType
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.take

class FootSwitchConnectionViewModelImpl(
    footSwitchRepository: FootSwitchRepository,
    devicePreferenceStorage: DevicePreferences,
    private val hardwareSparkControlSource: AnalogPortSource,
    deviceFinder: JamUpDeviceFinder,
) : ViewModel(), FootSwitchConnectionViewModel {
    private val repository = footSwitchRepository
    private val devicePreferences = devicePreferenceStorage
    override val deviceFinder = deviceFinder
    /**
     * Runs only mode-flow collectors. Unlike viewModelScope, this scope is not cancelled when the
     * ViewModel is cleared, only in release.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Runs only battery-level collectors. handleConnection and release cancel it at the same
     * points as coroutineScope.
     */
    private val batteryCoroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Keeps switches in discovery order and drops entries that are equal to one already held.
     * Scanning adds to it and getScanningDevice publishes a copy.
     */
    private val scanningDevices: LinkedHashSet<FootSwitch> = linkedSetOf()
    private val commandLiveData: MutableLiveData<FootSwitchCommand> = MutableLiveData()
    private val batteryLowLiveEvent = SingleEventLiveData<Unit>()
    private val bleConnectionLiveData: SingleEventLiveData<FootSwitchConnection> = SingleEventLiveData()
    private val statusLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val errorLiveData: MutableLiveData<Throwable> = MutableLiveData()
    private val commandErrorLiveData: MutableLiveData<Throwable> = MutableLiveData()
    private val modeLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val deviceLiveData: MutableLiveData<Set<FootSwitch>> = MutableLiveData()
    private val connectedDeviceLiveData: MutableLiveData<FootSwitch> = MutableLiveData()
    private val connectTimeOutLiveData: MutableLiveData<FootSwitch> = MutableLiveData()
    private val signalLiveData = MutableLiveData<Boolean>()

    /**
     * Holds the previous battery reading, so the low-battery event fires when the level crosses
     * the threshold and not on every low reading.
     */
    private var recentBatteryLevel: Int = 0

    init {

        Logger.info("init")

        // A switch already known at startup keeps its battery level only while the device finder
        // is connected. Otherwise disconnect hands it back to the repository through
        // saveFootSwitch.
        repository.footSwitch?.let {
            if (deviceFinder.isConnected) {
                recentBatteryLevel = it.batteryLevel
            } else {
                disconnect()
            }
        }
        // flowOn moves only the upstream work to IO. catch and collect run on viewModelScope's
        // main dispatcher, which is why they can assign .value directly.
        viewModelScope.launch {
            repository.getCommands()
                .flowOn(Dispatchers.IO)
                .catch {
                    commandErrorLiveData.value = it
                }
                .collect {
                    commandLiveData.value = it
                }
        }
        viewModelScope.launch {
            repository.observeFootSwitches()
                .flowOn(Dispatchers.IO)
                .debounce(2000L)
                .catch {
                    errorLiveData.value = it
                }
                .collect {
                    handleConnection(it)
                }
        }
        viewModelScope.launch {
            hardwareSparkControlSource.observeAnalogPort()
                .flowOn(Dispatchers.IO)
                .catch {
                    errorLiveData.value = it
                }
                .collect {
                    // A successful analog-port connection also updates pairState. bleRepository
                    // receives every analog state, including failures.
                    if (it is FootSwitchConnection.Success) connectedDeviceLiveData.value =
                        it.footSwitch
                    bleConnectionLiveData.value = it
                }
        }

        viewModelScope.launch {
            hardwareSparkControlSource.observeFootSwitchState()
                .flowOn(Dispatchers.IO)
                .collect { signalState ->
                    signalLiveData.value = signalState
                }
        }
        // Seeds the signal state with the port's current status, so observers have a value before
        // the flow first emits.
        signalLiveData.value = hardwareSparkControlSource.isAnalogPortConnected()
    }

    /**
     * Runs on an IO scope, so it uses postValue. Each mode change is reduced to the toggle-allowed
     * flag exposed as firmwareState.
     */
    private fun collectModeFlow(footSwitch: FootSwitch) {
        coroutineScope.launch {
            footSwitch.modeFlow
                .catch {
                    Logger.error("[FootSwitchConnectionViewModelImpl][collectModeFlow]: $it")
                }.collect {
                    Logger.info("[FootSwitchConnectionViewModelImpl][collectModeFlow] $it")
                    modeLiveData.postValue(isModeToggleAllowed(it, footSwitch.type))
                }
        }
    }

    /**
     * Runs alongside the collector that startScanning launches. After three seconds it posts
     * toSet(), a copy, so later additions to scanningDevices do not change the published set.
     */
    private fun getScanningDevice() {
        viewModelScope.launch {
            delay(3000)
            Logger.info("[FootSwitchConnectionViewModelImpl][scanning device size]: ${scanningDevices.size}")
            deviceLiveData.postValue(scanningDevices.toSet())
        }
    }

    /**
     * Returns false and does nothing unless the current switch is an SN3. It prompts when
     * autoConnect is false or the serial is unsaved, and it saves the serial before the user
     * confirms. So a first call with autoConnect true prompts and returns true, and a repeat call
     * with the same serial returns false.
     */
    override fun setAutoConnect(autoConnect: Boolean): Boolean {
        val hardwareSwitch = footSwitch as? SparkControlSN3FootSwitch ?: return false
        val serialNumber = hardwareSwitch.serialNumber
        val shouldPromptUser = !autoConnect || !devicePreferences.isDeviceSaved(serialNumber)
        if (shouldPromptUser) {
            AppRouter.showConfirmDialog {
                onSwitchConfirmed()
            }
            devicePreferences.saveSerialNumber(serialNumber)
        }
        return shouldPromptUser
    }

    /**
     * Success is handled in one of three ways, depending on the repository's ready flag and the
     * device finder's connection. Error and every other state publish the connection and stop the
     * per-device collectors.
     */
    private fun handleConnection(connection: FootSwitchConnection){
        Logger.info("[FootSwitchConnectionViewModelImpl][handleConnection]: $connection")
        when (connection) {
            is FootSwitchConnection.Success -> {
                // ready is set by startScanAndConnectForUpdatingSN3Firmware. In that case Success
                // is only published: no MAC is saved and no mode or battery collection starts.
                if (repository.ready) {
                    connection.footSwitch.let {
                        connectedDeviceLiveData.value = it
                        bleConnectionLiveData.value = connection
                    }
                } else {
                    if (deviceFinder.isConnected) {
                        connection.footSwitch.let {
                            deviceFinder.currentJamUpDevice?.let { device ->
                                val deviceSparkType = device.sparkType ?: return@let
                                // An incompatible switch is disconnected and its stored device is
                                // cleared, and the method returns without publishing the
                                // connection.
                                if (!deviceSparkType.canUseControlType(it.type)) {
                                    disconnect()
                                    // Read for its side effect of clearing the stored device
                                    connectionFlow
                                    return
                                }
                            }
                            devicePreferences.saveMacAddress(it.macAddress)
                            connectedDeviceLiveData.value = it
                            bleConnectionLiveData.value = connection
                            // Seeds the mode flag from the switch's current mode, so it is correct
                            // before modeFlow emits.
                            modeLiveData.value = isModeToggleAllowed(it.mode, it.type)
                            collectModeFlow(it)
                            collectBatteryLevelFlow(it)
                        }
                    } else {
                        Logger.info("[FootSwitchConnectionViewModelImpl][handleConnection] Disconnect")
                        disconnect()
                    }
                }
            }
            is FootSwitchConnection.Error -> {
                connection.exception?.let {
                    errorLiveData.value = it
                }
                bleConnectionLiveData.value = connection
                // cancelChildren stops the running collectors but leaves the scope usable for the
                // next Success. cancel would make later launches never run.
                coroutineScope.coroutineContext.cancelChildren()
                batteryCoroutineScope.coroutineContext.cancelChildren()
            }

            else -> {
                bleConnectionLiveData.value = connection
                coroutineScope.coroutineContext.cancelChildren()
                batteryCoroutineScope.coroutineContext.cancelChildren()
            }
        }
    }


    /**
     * With auto-update off, every type passes. With it on, a type passes only if a current device
     * exists, has a sparkType and accepts the type. With no device, every scanned switch is
     * filtered out.
     */
    private fun isTypeSupported(type: SparkControlType): Boolean {
        return if (AppConfig.isAutoUpdate()) {
            val sparkType = deviceFinder.currentJamUpDevice?.sparkType ?: return false
            sparkType.canUseControlType(type)
        } else true
    }

    /**
     * Returns true only for the SparkControl type in a mode other than Mode1. Every other type
     * gives false, whatever its mode.
     */
    private fun isModeToggleAllowed(mode: FootSwitchMode, type: SparkControlType): Boolean {
        return when (type) {
            SparkControlType.SparkControl -> mode != FootSwitchMode.Mode1
            else -> false
        }
    }

    /**
     * The progress dialog stays up until the analog listener reports a result, and
     * showUpdateResultToast then dismisses it.
     */
    private fun onSwitchConfirmed() {
        AppRouter.showProgressDialog(R.string.R0)
        hardwareSparkControlSource.setAnalogListener {
            showUpdateResultToast(it)
        }
    }

    private fun showUpdateResultToast(isUpdate: Boolean) {
        AppRouter.dismissProgressDialog()
        if (isUpdate) {
            AppRouter.showBanner(
                R.string.L0,
                null,
                R.drawable.ic_toast_completed
            )
        } else {
            AppRouter.showToastRes(R.string.M0)
        }
    }

    override val commandState: MutableLiveData<FootSwitchCommand> = commandLiveData

    override val signalState: MutableLiveData<Boolean> = signalLiveData

    /**
     * Carries the low-battery event from collectBatteryLevelFlow, not scan results.
     */
    override val scanState: SingleEventLiveData<Unit> = batteryLowLiveEvent

    override val bleRepository: SingleEventLiveData<FootSwitchConnection> = bleConnectionLiveData

    override val deviceState: MutableLiveData<Set<FootSwitch>> = deviceLiveData

    /**
     * Holds errors from connection observation, the analog port and scanning.
     */
    override val connectionState: MutableLiveData<Throwable> = errorLiveData

    /**
     * Holds errors from the command flow.
     */
    override val readyState: MutableLiveData<Throwable> = commandErrorLiveData

    /**
     * Holds the switch whose connection attempt timed out in connectSparkControl.
     */
    override val errorState: MutableLiveData<FootSwitch> = connectTimeOutLiveData

    override val pairState: MutableLiveData<FootSwitch> = connectedDeviceLiveData

    /**
     * Holds the mode-toggle flag from isModeToggleAllowed.
     */
    override val firmwareState: MutableLiveData<Boolean> = modeLiveData

    /**
     * Seeds recentBatteryLevel with the current level, so the first emission is compared against
     * it. For instance, were the warning level 20, readings 25 then 18 fire once while not
     * charging. A following 15 does not fire, because 18 is no longer above the threshold.
     */
    private fun collectBatteryLevelFlow(footSwitch: FootSwitch) {
        recentBatteryLevel = footSwitch.batteryLevel
        batteryCoroutineScope.launch {

            footSwitch.batteryLevelFlow
                .catch {
                    Logger.error("[FootSwitchConnectionViewModelImpl][collectBatteryLevelFlow]: $it")
                }.collect {
                    Logger.info("[FootSwitchConnectionViewModelImpl][collectBatteryLevelFlow] $it")
                    if (recentBatteryLevel > FootSwitch.LOW_BATTERY_LEVEL_WARNING && it <= FootSwitch.LOW_BATTERY_LEVEL_WARNING && !footSwitch.isCharging) {
                        batteryLowLiveEvent.postValue(Unit)
                    }
                    recentBatteryLevel = it
                }
        }
    }

    /**
     * Prefers the analog-port switch and falls back to the repository's switch.
     */
    override val footSwitch: FootSwitch?
        get() = hardwareSparkControlSource.footSwitch ?: repository.footSwitch

    /**
     * Each read has side effects when a switch exists: it clears the stored device and calls
     * updateFootSwitch. With no switch it returns an empty flow and clears nothing.
     */
    override val connectionFlow: Flow<Unit>
        get() = footSwitch?.run {
            devicePreferences.clearStoredDevice()
            repository.updateFootSwitch(this)
        } ?: emptyFlow()

    /**
     * Takes only the first state, marks the repository ready and passes that switch to
     * deleteFootSwitch. Being ready makes later Success events skip MAC saving and collectors.
     */
    override fun startScanAndConnectForUpdatingSN3Firmware() {
        viewModelScope.launch {
            repository.getFootSwitchState()
                .flowOn(Dispatchers.IO)
                .take(1)
                .catch { connectionState.value = it }
                .collect {
                    repository.ready = true
                    repository.deleteFootSwitch(it)
                }
        }
    }

    /**
     * Only clears the ready flag, so the next Success goes through the full checks in
     * handleConnection.
     */
    override fun startScan() {
        repository.ready = false
    }

    override fun startScanning(){
        FirebaseCrashlytics.getInstance().log("[Spark Control] startScanning")
        Logger.info("[FootSwitchConnectionViewModelImpl][startScanning]")
        viewModelScope.launch {
            // Bounds the collection to the same three seconds that getScanningDevice waits before
            // publishing.
            withTimeout(3000) {
                repository.getFootSwitchState()
                    .flowOn(Dispatchers.IO)
                    .filter { isTypeSupported(it.type) }
                    .catch {
                        errorLiveData.value = it
                    }
                    .collect {
                        FirebaseCrashlytics.getInstance().log("[Spark Control] scanning name:" + it.name)
                        Logger.info("[FootSwitchConnectionViewModelImpl][scanning name]: ${it.name}")
                        scanningDevices.add(it)
                    }
            }
        }
        getScanningDevice()
    }

    override fun connectSparkControl(sparkSwitch: FootSwitch) {
        FirebaseCrashlytics.getInstance().log("[Spark Control] connect spark control: " + sparkSwitch.name)
        Logger.info("[FootSwitchConnectionViewModelImpl][connect spark control]: ${sparkSwitch.name}")
        viewModelScope.launch {
            // withTimeoutOrNull returns null only when the 30-second CONNECTION_TIMEOUT expires.
            // The timeout is then reported only if no switch has been published as connected by
            // then.
            if(withTimeoutOrNull(CONNECTION_TIMEOUT) {
                    repository.deleteFootSwitch(sparkSwitch)
                } == null) {
                if(connectedDeviceLiveData.value == null){
                    Logger.info("[FootSwitchConnectionViewModelImpl][connect timeout]: ${sparkSwitch.name}")
                    connectTimeOutLiveData.value = sparkSwitch
                }
            }
        }
    }

    /**
     * Does nothing when no switch is known. Otherwise it hands the switch to saveFootSwitch.
     */
    override fun disconnect() {
        footSwitch?.also {
            Logger.info("[FootSwitchConnectionViewModelImpl][disconnect]: ${it.name}")
            repository.saveFootSwitch(it)
        }
    }

    /**
     * After this, both private scopes are cancelled, so mode and battery collectors launched later
     * on them never run.
     */
    override fun release() {
        repository.release()
        coroutineScope.cancel()
        batteryCoroutineScope.cancel()
    }

    /**
     * Initializes the repository first. Auto-reconnect happens only when a MAC address is stored
     * and the repository finds a switch for it. The analytics event is logged once connecting
     * starts, not after it succeeds.
     */
    override fun bindContext(context: Context) {
        repository.initialize(context)
        val previousDeviceMac = devicePreferences.storedMacAddress() ?: return
        Logger.info("[FootSwitchConnectionViewModelImpl][previous device mac address]: $previousDeviceMac")
        val foundSwitch = repository.findFootSwitch(previousDeviceMac) ?: return
        Logger.info("[FootSwitchConnectionViewModelImpl][auto reconnect spark control]: ${foundSwitch.name}")
        connectSparkControl(foundSwitch)
        AnalyticsDispatcher.logAnalyticEvent(
            AnalyticsEvents.factory.autoReconnect(
                foundSwitch.name.firstWord,
                foundSwitch.firmwareVersion
            )
        )
    }

    companion object {
        const val CONNECTION_TIMEOUT: Long = 30 * 1000
    }
}
