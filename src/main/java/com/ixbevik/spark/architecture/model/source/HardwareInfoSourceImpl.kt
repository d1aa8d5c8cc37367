/*
 * Connects the app to whichever amp device deviceFinder reports as current, looking it up again on
 * each call instead of holding it. Reads and writes are cold flows moved to Dispatchers.IO. Each
 * collection queries the device and emits a value or a Boolean result. When no device is present,
 * a method may emit false or null, throw a specific exception or complete without emitting,
 * depending on the method. Device events come in through the setX callbacks, which emit on a
 * background scope into hot shared flows, and the matching observeX methods expose those flows
 * read-only. The companion turns system state codes into battery data for setSystemInfo.
 */
package com.ixbevik.spark.architecture.model.source

import app.bluetooth.ChannelVolume
import app.bluetooth.normalize
import com.ixbevik.spark.architecture.exception.GetEQDspFailedException
import com.ixbevik.spark.architecture.exception.GetEQInfoFailedException
import com.ixbevik.spark.architecture.exception.GetHiZModeFailedException
import com.ixbevik.spark.architecture.exception.GetSettingInfoFailedException
import com.ixbevik.spark.architecture.exception.GetSystemInfoFailedException
import com.ixbevik.spark.architecture.exception.IncorrectDeviceModelException
import com.ixbevik.spark.architecture.model.data.system.HardwareBatteryData
import com.ixbevik.spark.architecture.model.data.system.SparkMiniSettingInfoData
import com.ixbevik.spark.architecture.model.data.system.SparkMiniSystemInfoData
import com.ixbevik.spark.architecture.view.widget.menu.LineOutBehaviorType
import com.ixbevik.spark.architecture.view.widget.menu.PresetVolumeNormalizationTarget
import com.ixbevik.spark.ble.SparkDevice
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.LineOutBehaviorParamObject
import com.ixbevik.spark.ble.SignalInputState
import com.ixbevik.spark.ble.SparkSysInfo.InOutChannel
import com.ixbevik.spark.ble.hasPresetSupport
import app.connectivity.CurrentDeviceProvider
import app.helpers.parseSparkType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import logging.Logger

class HardwareInfoSourceImpl(
    private val deviceFinder: CurrentDeviceProvider
) : SparkMiniSettingsSource {

    /**
     * Each fire-and-forget callback below launches on this scope, so the caller returns at once
     * while the emit suspends until current subscribers have taken the value.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    // Last setting info read from or written to the device
    private var cachedSettingInfo: SparkMiniSettingInfoData? = null

    /**
     * Gives back whatever setSettingInfo, getSettingInfo or setCachedSettingInfo stored last, with
     * no device access; it is null until one of them runs.
     */
    override fun getCachedSettingInfo(): SparkMiniSettingInfoData? = cachedSettingInfo

    override fun setCachedSettingInfo(settingInfo: SparkMiniSettingInfoData?) {
        cachedSettingInfo = settingInfo
    }

    /**
     * These flows use MutableSharedFlow defaults: no replay and no buffer. A value emitted while
     * nobody collects is dropped, and a new observer only sees values emitted after it subscribes,
     * never the latest state.
     */
    private val systemStateFlow = MutableSharedFlow<Int>()
    private val acStateFlow = MutableSharedFlow<Boolean>()
    private val chargingStateFlow = MutableSharedFlow<Int>()
    private val batteryDataFlow = MutableSharedFlow<HardwareBatteryData>()
    private val batteryVoltageFlow = MutableSharedFlow<Int>()
    private val temperatureAdcFlow = MutableSharedFlow<Int>()
    private val temperatureFlow = MutableSharedFlow<Int>()
    private val a2dpStateFlow = MutableSharedFlow<Int>()
    private val guitarVolumeFlow = MutableSharedFlow<Float>()
    private val inOutChannelVolumeFlow = MutableSharedFlow<ChannelVolume>()
    private val inputStateFlow = MutableSharedFlow<SignalInputState>()
    private val inputStateChangedFlow = MutableSharedFlow<SignalInputState>()
    private val firmwareUpdateStateFlow = MutableSharedFlow<Int>()

    override fun setSettingInfo(
        isInputAlwaysHiZ: Boolean,
        noiseGateThreshold: Int,
        autoStandbyTime: Int,
        powerOnDelay: Int
    ): Flow<Boolean> = flow {
        // The device is looked up when the flow is collected, not when setSettingInfo is called,
        // so each collection sends the settings again.
        val currentJamUpDevice = deviceFinder.getCurrentJamUpDevice()
        val result = currentJamUpDevice?.setSetting(isInputAlwaysHiZ, noiseGateThreshold, autoStandbyTime, powerOnDelay) ?: false
        Logger.d("[setSettingInfo]: result = $result")
        // The cache takes the requested values whatever the device returned, so after a false
        // result getCachedSettingInfo still reports the values that were asked for.
        cachedSettingInfo = SparkMiniSettingInfoData(isInputAlwaysHiZ, noiseGateThreshold, autoStandbyTime, powerOnDelay)
        emit(result)
    }.flowOn(Dispatchers.IO)

    /**
     * The write has two steps: dspValue goes to the "SparkMini.PostComp" parameter at index 0
     * first, and the ratio is sent only if that returned true. A null (no device) or false stops
     * the flow with a single false.
     */
    override fun setGainRatio(dspValue: Float, ratio: Float): Flow<Boolean> = flow {
        val currentJamUpDevice = deviceFinder.getCurrentJamUpDevice()
        val dspResultValue = currentJamUpDevice?.setDspParameter("SparkMini.PostComp", 0, dspValue)
        Logger.d("[setGainRatio]: dsp value = $dspValue, dspResultValue = $dspResultValue")
        if (dspResultValue != true) {
            emit(false)
            return@flow
        }
        // The device is fetched a second time here, so the ratio goes to whichever device is
        // current at this point.
        val ratioDevice = deviceFinder.getCurrentJamUpDevice()
        val result = ratioDevice?.setGainRatio(ratio) ?: false
        Logger.d("[setGainRatio]: dsp value = $dspValue, ratio value= $ratio, resultValue = $result")
        emit(result)
    }.flowOn(Dispatchers.IO)

    override fun setInputStateChanged(state: SignalInputState) {
        // Both emits run in one coroutine in this order. A subscriber to inputStateChangedFlow
        // receives the state only after every inputStateFlow subscriber has received it.
        scope.launch {
            inputStateFlow.emit(state)
            inputStateChangedFlow.emit(state)
        }
    }

    override fun setGuitarVolume(value: Float) {
        scope.launch {
            guitarVolumeFlow.emit(value)
        }
    }

    override fun getEQDsp(): Flow<Float> = flow {
        val currentJamUpDevice: SparkDevice? = deviceFinder.getCurrentJamUpDevice()
        // Both a missing device and a null parameter value fail the collection with
        // GetEQDspFailedException instead of emitting. The same "SparkGO.ScenarioEQ" key at index
        // 0 is written by setEQDsp.
        val eqValue: Float = currentJamUpDevice?.getDspParameter("SparkGO.ScenarioEQ", 0) ?: throw GetEQDspFailedException()
        Logger.d("[getEQDsp]: dspValue= ${eqValue}")
        emit(eqValue)
    }.flowOn(Dispatchers.IO)

    override fun setSystemInfo(data: SparkMiniSystemInfoData) {
        Logger.d("[setSystemInfo]: $data")
        // The emits run one after another in a single coroutine, and each waits for its current
        // subscribers. Example: systemState 10 gives HighBattery(true) on batteryDataFlow;
        // systemState 3 maps to UnknownBattery, so batteryDataFlow gets nothing while the other
        // seven flows still emit.
        scope.launch {
            systemStateFlow.emit(data.systemState)
            acStateFlow.emit(data.acState == 1)
            chargingStateFlow.emit(data.chargingState)
            if (data.systemState.isBatteryError()) {
                val batteryState = initBatteryState(data.systemState)
                batteryDataFlow.emit(batteryState)
            }
            batteryVoltageFlow.emit(data.batteryVoltage)
            temperatureAdcFlow.emit(data.temperatureAdc)
            temperatureFlow.emit(data.temperature)
            a2dpStateFlow.emit(data.a2dpState)
        }
    }

    override fun setPresetVolumeNormalizationEnabled(enabled: Boolean): Flow<Boolean> = flow {
        val currentJamUpDevice = deviceFinder.getCurrentJamUpDevice() ?: return@flow
        val value = if (enabled) 1 else 0
        // The flow emits once per slot, in slot order, so a collector receives as many Booleans as
        // there are slots. It emits nothing at all when the slot list is empty.
        val slotStates = currentJamUpDevice.currentPresetSlotStates
        // Applies the status to every preset slot and reports each result
        for (slotState in slotStates) {
            // The same 0 or 1 status byte goes to the "GainCompensate" block of each slot,
            // addressed by its dordaZoIndex; a null reply is reported as false for that slot.
            val result = currentJamUpDevice.setDspBlockStatus("GainCompensate", value.toByte(), slotState.dordaZoIndex)
            emit(result ?: false)
        }
    }.flowOn(Dispatchers.IO)

    override fun getDspValuePostComp(): Flow<Float> = flow {
        val currentJamUpDevice = deviceFinder.getCurrentJamUpDevice()
        // A missing device or a null "SparkMini.PostComp" value fails the collection with
        // GetHiZModeFailedException; otherwise the raw value is emitted once.
        val postCompValue = currentJamUpDevice?.getDspParameter("SparkMini.PostComp", 0) ?: throw GetHiZModeFailedException()
        Logger.d("[getDspValuePostComp]: postCompValue= $postCompValue")
        emit(postCompValue)
    }.flowOn(Dispatchers.IO)

    override fun observeTemperatureAdc(): Flow<Int> = temperatureAdcFlow.asSharedFlow()

    override fun observeInOutChannelVolume(): Flow<ChannelVolume> = inOutChannelVolumeFlow.asSharedFlow()

    override fun getLineOutVolumeLinked(): Flow<Boolean?> = flow {
        val currentJamUpDevice = deviceFinder.getCurrentJamUpDevice()
        // Emits null when there is no device, rather than false or nothing, so collectors must
        // handle a null Boolean.
        val result = currentJamUpDevice?.getInOutChannelLink(InOutChannel.OUTPUT_CHANNEL_LINEOUT)
        emit(result)
    }.flowOn(Dispatchers.IO)

    override fun observeGuitarVolume(): Flow<Float> = guitarVolumeFlow.asSharedFlow()

    /**
     * This is not part of the interface; getBatteryState uses it.
     */
    fun getSystemInfo(): Flow<SparkMiniSystemInfoData> = flow {
        val currentJamUpDevice = deviceFinder.getCurrentJamUpDevice()
        // getSparkType looks up the device on its own. A missing device or a missing name gives a
        // null type, which fails with IncorrectDeviceModelException before the system info is
        // read.
        if (getSparkType()?.hasPresetSupport() != true) {
            throw IncorrectDeviceModelException()
        }
        val systemInfo = currentJamUpDevice?.systemInfo ?: throw GetSystemInfoFailedException()
        emit(systemInfo)
    }.flowOn(Dispatchers.IO)

    override fun getEQInfo(): Flow<IntArray> = flow {
        val currentJamUpDevice = deviceFinder.getCurrentJamUpDevice()
        // Missing device or null EQ array both throw GetEQInfoFailedException; the array is logged
        // through its default toString, not its contents.
        val eqValue = currentJamUpDevice?.getEQValue() ?: throw GetEQInfoFailedException()
        Logger.d("[getEQInfo]: result = $eqValue")
        emit(eqValue)
    }.flowOn(Dispatchers.IO)

    override fun observeChargingState(): Flow<Int> = chargingStateFlow.asSharedFlow()

    override fun observeTemperature(): Flow<Int> = temperatureFlow.asSharedFlow()

    override fun observeInputState(): Flow<SignalInputState> = inputStateFlow.asSharedFlow()

    override fun observeFirmwareUpdateState(): Flow<Int> = firmwareUpdateStateFlow.asSharedFlow()

    override fun getPresetVolumeNormalizationEnabled(dordaZoIndex: Int): Flow<Boolean> = flow {
        val currentJamUpDevice = deviceFinder.getCurrentJamUpDevice() ?: return@flow
        // A null reply becomes the -1 sentinel, and the flow then completes with no value.
        // Example: status 1 emits true, 0 emits false, null emits nothing.
        val status = currentJamUpDevice.getDspBlockStatus("GainCompensate", dordaZoIndex) ?: -1
        if (status != -1) {
            emit(status == 1)
        }
    }.flowOn(Dispatchers.IO)

    override fun getCabSimBypass(): Flow<Boolean> = flow {
        // With no device the flow completes empty; the same holds for every method below that uses
        // return@flow.
        val currentJamUpDevice = deviceFinder.getCurrentJamUpDevice() ?: return@flow
        emit(currentJamUpDevice.cabSimBypass)
    }.flowOn(Dispatchers.IO)

    override fun getExpressionPedalCustomMaxVolume(): Flow<Float> = flow {
        val currentJamUpDevice = deviceFinder.getCurrentJamUpDevice() ?: return@flow
        emit(currentJamUpDevice.expressionPedalCustomMaxVolume)
    }.flowOn(Dispatchers.IO)

    override fun getLineOutBehavior(): Flow<LineOutBehaviorParamObject?> = flow {
        val currentJamUpDevice = deviceFinder.getCurrentJamUpDevice() ?: return@flow
        emit(currentJamUpDevice.lineOutBehavior)
    }.flowOn(Dispatchers.IO)

    override fun getMidiThruToggle(): Flow<Boolean> = flow {
        val currentJamUpDevice = deviceFinder.getCurrentJamUpDevice() ?: return@flow
        emit(currentJamUpDevice.midiThruToggle)
    }.flowOn(Dispatchers.IO)

    override fun getPresetVolumeNormalizationTarget(): Flow<PresetVolumeNormalizationTarget> = flow {
        val currentJamUpDevice = deviceFinder.getCurrentJamUpDevice() ?: return@flow
        // A raw value that findByValue does not recognise yields null. The flow then completes
        // without emitting.
        val target = PresetVolumeNormalizationTarget.findByValue(currentJamUpDevice.presetVolumeNormalizationTarget)
        if (target != null) {
            emit(target)
        }
    }.flowOn(Dispatchers.IO)

    override fun getSettingInfo(): Flow<SparkMiniSettingInfoData> = flow {
        // A successful read also refreshes cachedSettingInfo. A failed read throws
        // GetSettingInfoFailedException and leaves the cache unchanged.
        val settingInfo = deviceFinder.getCurrentJamUpDevice()?.settingInfo
            ?: throw GetSettingInfoFailedException()
        cachedSettingInfo = settingInfo
        emit(settingInfo)
    }.flowOn(Dispatchers.IO)

    /**
     * Not a flow: it runs on the caller's thread. It returns null when there is no device or its
     * name is null; otherwise the normalized name is parsed into a type.
     */
    override fun getSparkType(): JamUpConst.SparkType? {
        val currentJamUpDevice: SparkDevice? = deviceFinder.getCurrentJamUpDevice()
        val name: String = currentJamUpDevice?.name ?: return null
        return name.normalize().parseSparkType()
    }

    override fun setEQDsp(eqValue: Float): Flow<Boolean> = flow {
        val currentJamUpDevice = deviceFinder.getCurrentJamUpDevice()
        val result = currentJamUpDevice?.setDspParameter("SparkGO.ScenarioEQ", 0, eqValue) ?: false
        Logger.d("[setEQDsp]: eqValue= $eqValue, resultValue = $result")
        emit(result)
    }.flowOn(Dispatchers.IO)

    override fun setInOutChannelVolumeChanged(param: ChannelVolume) {
        scope.launch {
            inOutChannelVolumeFlow.emit(param)
        }
    }

    override fun getLineOutAutoMuteEnabled(): Flow<Boolean> = flow {
        val currentJamUpDevice = deviceFinder.getCurrentJamUpDevice()
        // Without a device this reports false, the same as an unmuted line out.
        val isMuted = currentJamUpDevice?.lineOutAutoMuted ?: false
        emit(isMuted)
    }.flowOn(Dispatchers.IO)

    override fun setEQInfo(eqValue: IntArray): Flow<Boolean> = flow {
        val currentJamUpDevice = deviceFinder.getCurrentJamUpDevice()
        // The device signals success with 0. A null (no device) becomes -1, so any value other
        // than 0 emits false.
        val result = currentJamUpDevice?.setEQValue(eqValue) ?: -1
        Logger.d("[setEQInfo]: eqValue= $eqValue, resultValue = $result")
        emit(result == 0)
    }.flowOn(Dispatchers.IO)

    /**
     * Reads the "MasterEQ" bands at indices 0 to 3, one device call each. A band that returns null
     * becomes 0.0f, so one object is emitted even if some reads fail.
     */
    override fun getMasterEQ(): Flow<MasterEQParamObject> = flow {
        val currentJamUpDevice = deviceFinder.getCurrentJamUpDevice() ?: return@flow
        val band0 = currentJamUpDevice.getDspParameter("MasterEQ", 0) ?: 0.0f
        val band1 = currentJamUpDevice.getDspParameter("MasterEQ", 1) ?: 0.0f
        val band2 = currentJamUpDevice.getDspParameter("MasterEQ", 2) ?: 0.0f
        val band3 = currentJamUpDevice.getDspParameter("MasterEQ", 3) ?: 0.0f
        emit(MasterEQParamObject(band0, band1, band2, band3))
    }.flowOn(Dispatchers.IO)

    override fun setLineOutBehavior(
        type: LineOutBehaviorType,
        param1: Float,
        param2: Float
    ): Flow<Boolean> = flow {
        val currentJamUpDevice = deviceFinder.getCurrentJamUpDevice() ?: return@flow
        // The enum's value is passed as the raw type code together with both parameters unchanged.
        emit(currentJamUpDevice.setLineOutBehavior(type.value, param1, param2))
    }.flowOn(Dispatchers.IO)

    override fun observeBatteryData(): Flow<HardwareBatteryData> = batteryDataFlow.asSharedFlow()

    override fun setLineOutAutoMuteEnabled(enabled: Boolean): Flow<Boolean> = flow {
        val currentJamUpDevice = deviceFinder.getCurrentJamUpDevice()
        val result = currentJamUpDevice?.setLineOutAutoMuted(enabled) ?: false
        Logger.d("[setLineOutAutoMuteEnabled]: result = $result")
        emit(result)
    }.flowOn(Dispatchers.IO)

    override fun setPresetVolumeNormalizationTarget(mode: PresetVolumeNormalizationTarget): Flow<Boolean> = flow {
        val currentJamUpDevice = deviceFinder.getCurrentJamUpDevice() ?: return@flow
        // Sends mode.value, the same raw value that getPresetVolumeNormalizationTarget turns back
        // into an enum through findByValue.
        emit(currentJamUpDevice.setPresetVolumeNormalizationTarget(mode.value))
    }.flowOn(Dispatchers.IO)

    override fun observeAcState(): Flow<Boolean> = acStateFlow.asSharedFlow()

    override fun observeInputStateChanged(): Flow<SignalInputState> = inputStateChangedFlow.asSharedFlow()

    /**
     * Hands getSystemInfo's cold flow, model check included, to BatteryStateFlow. getSystemInfo
     * itself queries the device only when it is collected.
     */
    override fun getBatteryState(): Flow<HardwareBatteryData> =
        BatteryStateFlow(getSystemInfo())

    override fun setCabSimBypass(enabled: Boolean): Flow<Boolean> = flow {
        val currentJamUpDevice = deviceFinder.getCurrentJamUpDevice() ?: return@flow
        emit(currentJamUpDevice.setCabSimBypass(enabled))
    }.flowOn(Dispatchers.IO)

    override fun setExpressionPedalCustomMaxVolume(value: Float): Flow<Boolean> = flow {
        val currentJamUpDevice = deviceFinder.getCurrentJamUpDevice() ?: return@flow
        emit(currentJamUpDevice.setExpressionPedalCustomMaxVolume(value))
    }.flowOn(Dispatchers.IO)

    override fun setMidiThruToggle(enabled: Boolean): Flow<Boolean> = flow {
        val currentJamUpDevice = deviceFinder.getCurrentJamUpDevice() ?: return@flow
        emit(currentJamUpDevice.setMidiThruToggle(enabled))
    }.flowOn(Dispatchers.IO)

    override fun setMasterEQ(number: Int, param: Float): Flow<Boolean> = flow {
        val currentJamUpDevice: SparkDevice = deviceFinder.getCurrentJamUpDevice() ?: return@flow
        // number is used directly as the "MasterEQ" parameter index (0 to 3 in getMasterEQ); a
        // null reply becomes false.
        val result: Boolean = currentJamUpDevice.setDspParameter("MasterEQ", number, param) ?: false
        emit(result)
    }.flowOn(Dispatchers.IO)

    override fun setFirmwareUpdateState(value: Int) {
        scope.launch {
            firmwareUpdateStateFlow.emit(value)
        }
    }

    override fun observeA2dpState(): Flow<Int> = a2dpStateFlow.asSharedFlow()

    override fun observeBatteryVoltage(): Flow<Int> = batteryVoltageFlow.asSharedFlow()

    override fun setLineOutVolumeLinked(enabled: Boolean): Flow<Boolean> = flow {
        val currentJamUpDevice = deviceFinder.getCurrentJamUpDevice()
        // Writes the link for the line-out channel only, the same channel getLineOutVolumeLinked
        // reads; no device yields false.
        val result = currentJamUpDevice?.setInOutChannelLink(
            InOutChannel.OUTPUT_CHANNEL_LINEOUT,
            enabled
        ) ?: false
        Logger.d("[setLineOutVolumeLinked]: result = $result")
        emit(result)
    }.flowOn(Dispatchers.IO)

    override fun observeSystemState(): Flow<Int> = systemStateFlow.asSharedFlow()

    /**
     * Shared by instances and usable without one; setSystemInfo depends on initBatteryState both
     * to decide whether to emit and to choose what to emit.
     */
    companion object BatteryStateMapper {
        /**
         * True for a system state code that initBatteryState maps to a battery reading, error
         * codes included; any other code maps to UnknownBattery and gives false.
         */
        private fun Int.isBatteryError(): Boolean = initBatteryState(this) != HardwareBatteryData.UnknownBattery

        // Maps a device system state code to battery data
        fun initBatteryState(batteryState: Int): HardwareBatteryData = when (batteryState) {
            // Codes 8 to 12 build readings with a true argument and codes 14 to 18 with false; 13
            // gives EmptyBattery. Codes 14 and 15 give the same FullBattery(false, false), and 1
            // gives the same LowBattery(false) as 18.
            8 -> HardwareBatteryData.FullBattery(true, true)
            9 -> HardwareBatteryData.FullBattery(true, false)
            10 -> HardwareBatteryData.HighBattery(true)
            11 -> HardwareBatteryData.MidBattery(true)
            12 -> HardwareBatteryData.LowBattery(true)
            13 -> HardwareBatteryData.EmptyBattery
            14 -> HardwareBatteryData.FullBattery(false, false)
            15 -> HardwareBatteryData.FullBattery(false, false)
            16 -> HardwareBatteryData.HighBattery(false)
            17 -> HardwareBatteryData.MidBattery(false)
            18 -> HardwareBatteryData.LowBattery(false)
            1 -> HardwareBatteryData.LowBattery(false)
            // Codes 0, 2 and 5 give BatteryError. Every code not listed, such as 3, 4 or 19, falls
            // to UnknownBattery, which isBatteryError treats as "do not emit".
            2 -> HardwareBatteryData.BatteryError
            5 -> HardwareBatteryData.BatteryError
            0 -> HardwareBatteryData.BatteryError
            else -> HardwareBatteryData.UnknownBattery
        }
    }
}
