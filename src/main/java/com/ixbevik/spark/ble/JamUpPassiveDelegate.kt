/*
 * Receives state callbacks from a connected amp and forwards each value into the app-side sources
 * and the signal path models. Overrides of DevicePassiveDelegate first call super and then
 * forward. Module and parameter events find their target FxModel through findFxModel, keyed by a
 * signal path index and a DSP id. A preset save starts syncSavedSlot, which downloads the slot in
 * a coroutine and then, on the main scope, either selects the slot and logs analytics or shows a
 * retry dialog. Program and module changes are re-emitted on deviceFinder's flows.
 */
package com.ixbevik.spark.ble

import app.bluetooth.ChannelVolume
import app.model.FxModel
import app.model.isJamUpPreset
import app.model.SignalPathList
import app.model.VoxDeviceChecks
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.helper.SparkControlCommandHelper
import com.ixbevik.spark.architecture.model.data.system.SparkMiniSystemInfoData
import com.ixbevik.spark.architecture.model.source.AnalogPortSource
import com.ixbevik.spark.architecture.model.source.ControlSource
import com.ixbevik.spark.architecture.model.source.LooperSource
import com.ixbevik.spark.architecture.model.source.SparkMiniSettingsSource
import com.ixbevik.spark.architecture.view.widget.tone.JheWahControllerGroup
import com.ixbevik.spark.architecture.view.widget.tone.JheWahGridController
import com.ixbevik.spark.event.DspEventTracker
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.looper.LooperPlayer
import com.ixbevik.spark.model.FxCompatibility
import com.ixbevik.spark.preset.DevicePreset
import com.ixbevik.spark.preset.FxModulePreset
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.MessageDialogFragment
import com.ixbevik.spark.utilities.PGLogger
import com.ixbevik.spark.utilities.ScopeLauncher
import android.os.Bundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

/**
 * All dependencies come in through the constructor and are held for the life of the delegate, and
 * no method replaces them.
 */
class JamUpPassiveDelegate(
    private val multiSigPathModel: SignalPathList,
    private val hardwareInfoSource: SparkMiniSettingsSource,
    private val hardwareLooperSource: LooperSource,
    private val hardwareSparkControlSource: AnalogPortSource,
    private val tunerSource: ControlSource,
    private val sparkControlCommandHelper: SparkControlCommandHelper,
    private val deviceFinder: JamUpDeviceFinder,
) : DevicePassiveDelegate {

    private val logger by lazy { PGLogger() }
    /**
     * Built from deviceFinder on first use and released in onDisconnect.
     */
    private val dspEventTracker by lazy { DspEventTracker(deviceFinder) }

    /**
     * Reads the signal path at dordaZoIndex and looks up the module by its DSP id, returning null
     * when neither the id nor the fallback matches. For example, "JH.Vox846" missing from the path
     * yields the "Vox846.Auto" module if present.
     */
    private fun findFxModel(dordaZoIndex: Int, hwDspId: String): FxModel? {
        val signalPath = multiSigPathModel.getAt(dordaZoIndex)
        val fxModel = signalPath.findModule(hwDspId)
        if (fxModel == null) {
            // Fall back to the auto variant of the Vox 846 module
            if (hwDspId == "JH.Vox846") {
                return signalPath.findModule("Vox846.Auto")
            }
        }
        return fxModel
    }

    /**
     * Every path gets the same tempo truncated toward zero, so 120.7 becomes 120.
     */
    fun onBPMChange(bpm: Float) {
        logger.logInfo("JamUp_Passive", "bpm: $bpm")
        for (signalPath in multiSigPathModel) {
            signalPath.bpm.set(bpm.toInt())
        }
        // Only path 0 is refreshed, although all paths were updated above.
        multiSigPathModel.getAt(0).refresh()
    }

    override fun onControlPedalAnalogPortStateChanged(port: Int, isConnected: Boolean) {
        super.onControlPedalAnalogPortStateChanged(port, isConnected)
        hardwareSparkControlSource.setAnalogPortMode(port, isConnected)
    }

    override fun onControlPedalConnectionStateChanged(isConnected: Boolean) {
        super.onControlPedalConnectionStateChanged(isConnected)
        // The second argument is passed as true on every call.
        hardwareSparkControlSource.setFootSwitchState(isConnected, true)
    }

    override fun onControlPedalDrumMuteToggle() {
        super.onControlPedalDrumMuteToggle()
        hardwareLooperSource.notifyDrumMuteToggle()
    }

    override fun onControlPedalLooperModeChanged(isLooperMode: Boolean) {
        super.onControlPedalLooperModeChanged(isLooperMode)
        // The analog mute flag mirrors looper mode, so entering looper mode mutes and leaving it
        // unmutes.
        hardwareSparkControlSource.setAnalogMuted(isLooperMode)

        // The drum mute is sent only when looper mode turns on. Errors from the flow are logged and not
        // rethrown, so a failure never leaves the launched coroutine.
        if(isLooperMode) {
            // flowOn moves the upstream work of sendDrumMute onto Dispatchers.Default, and the
            // coroutine is not tied to this delegate's lifetime.
            GlobalScope.launch {
                hardwareLooperSource
                    .sendDrumMute(LooperPlayer.isDrumMuted())
                    .flowOn(Dispatchers.Default)
                    .catch { e ->
                        logger.logDebug("[sendDrumMute] error: ${e.message}")
                    }
                    .collect { result ->
                        logger.logDebug("[sendDrumMute] isMute = ${LooperPlayer.isDrumMuted()}, result = $result")
                    }
            }
        }
    }

    override fun onControlPedalMediaControlChanged(action: Int) {
        super.onControlPedalMediaControlChanged(action)
        // An action value that fromValue doesn't recognise returns early, so no command is sent.
        val mediaControl = SparkSysInfo.ControlPedalMediaControl.fromValue(action) ?: return
        // Both null arguments are passed on every call.
        sparkControlCommandHelper.handleSparkControlCommand(mediaControl.toFootSwitchCommand(), null, null)
    }

    override fun onControlPedalProfileSlotChanged(slot: Int) {
        super.onControlPedalProfileSlotChanged(slot)
        hardwareSparkControlSource.setAnalogPort(slot)
    }


    override fun onDisconnect() {
        // Unlike the other overrides, this one doesn't call super.
        dspEventTracker.release()
    }

    override fun onFirmwareUpdateStateChanged(state: Int) {
        super.onFirmwareUpdateStateChanged(state)
        hardwareInfoSource.setFirmwareUpdateState(state)
    }

    override fun onGuitarVolumeChange(value: Float) {
        super.onGuitarVolumeChange(value)
        logger.logDebug("onGuitarVolumeChange: $value")
        hardwareInfoSource.setGuitarVolume(value)
    }

    override fun onInOutChannelVolumeChanged(inOutIndex: Int, volume: Float) {
        super.onInOutChannelVolumeChanged(inOutIndex, volume)
        // The index and volume are packed together so the source receives one value per change.
        hardwareInfoSource.setInOutChannelVolumeChanged(ChannelVolume(inOutIndex, volume))
    }


    override fun onLooperControlStateChanged(state: Int) {
        super.onLooperControlStateChanged(state)
        // The raw state is mapped through fromValue and passed on as that call returns it.
        hardwareLooperSource.setLooperAction(SparkSysInfo.LooperAction.fromValue(state))
    }

    override fun onLooperPlaybackProgressChanged(progress: Float) {
        super.onLooperPlaybackProgressChanged(progress)
        hardwareLooperSource.setPlaybackProgress(progress)
    }

    override fun onLooperTimeSignatureChanged(
        bpm: Int, beats: Int, bars: Int, isFreeLength: Boolean, isCountInUsed: Boolean, isCreativeLooper: Boolean, maxRecordingLength: Int
    ) {
        super.onLooperTimeSignatureChanged(
            bpm, beats, bars, isFreeLength, isCountInUsed, isCreativeLooper, maxRecordingLength
        )
        // All seven looper values are packed into one object, so the source receives them
        // together.
        hardwareLooperSource.setTimeSignature(
            LooperTimeSignatureObject(
               bpm = bpm,
               beats = beats,
               bars = bars,
               isFreeLength = isFreeLength,
               isCountInUsed = isCountInUsed,
               isCreativeLooper = isCreativeLooper,
               maxRecordingLength = maxRecordingLength
            )
        )
    }

    /**
     * Resolves the fx family of the new module id and its preset from bundle 0. If any step yields
     * null, nothing is loaded or emitted. Otherwise every preset store module of the same family
     * loads the new preset's JSON, and the ModuleChangeEvent is emitted after that loop.
     */
    fun onModuleChange(old: String, new: String) {
        val fx = FxCompatibility.findFx(new)
        fx?.let {
            val bundle = MainActivity.instance.moduleManager.bundleFor(fx, 0)
            val newFx = bundle?.findPreset(new) as? FxModulePreset
            newFx?.let {
                logger.logDebug("onModuleChange newFx ${it.dspId}")
                dspEventTracker.logAmpSelected(it.dspId)
                // A fresh MainScope is created for each change, so the loading runs on the main
                // thread.
                MainScope().launch {
                    for (fxModule in MainActivity.instance.presetStore) {
                        // A module with no DSP id is compared as an empty string rather than
                        // skipped.
                        val oldFx = fxModule.dspId.get() ?: ""
                        if (fx.sameFx(oldFx)) {
                            fxModule.load(it.load().jsonOrEmpty)
                        }
                    }

                    deviceFinder.onModuleChangeFlow.emit(ModuleChangeEvent(old, new))
                }
            }
        }
    }

    override fun onModuleOnOff(dsp: String, onOff: Boolean, dordaZoIndex: Int) {
        super.onModuleOnOff(dsp, onOff, dordaZoIndex)
        // A DSP id with no matching module on that path is ignored.
        findFxModel(dordaZoIndex,dsp)?.setActive(onOff)
    }

    override fun onPedalValueChange(value: Float) {
        super.onPedalValueChange(value)
        logger.logDebug("onPedalValueChange: $value")
        // The pedal value always targets the "JH.Vox846" module, or its fallback, on the path at
        // selectedIndex2.
        findFxModel(multiSigPathModel.selectedIndex2,"JH.Vox846")?.setLevel(value)
    }

    /**
     * Maps the raw type. An unknown type is logged and dropped, and a known one starts the
     * download sync.
     */
    fun onPresetSave(slot: Int, type: Int) {
        val presetType = JamUpConst.PresetType.findByValue(type)
        if (presetType == null) {
            logger.logWarning("onPresetSave: unknown preset type $type, slot $slot")
            return
        }
        syncSavedSlot(presetType, slot)
    }

    override fun onPresetSlotStateChanged(
        dordaZoIndex: Int,
        slot: Int,
        isEdited: Boolean
    ) {
        super.onPresetSlotStateChanged(dordaZoIndex, slot, isEdited)

        // dordaZoIndex is read as a preset type value, and an unknown value is ignored. The
        // size check keeps the mapped index inside the list before signalPathAt.
        JamUpConst.PresetType.findByValue(dordaZoIndex)?.let { type ->
            val index = type.toDordaZoIndex()
            if (index < multiSigPathModel.size
            ) {
                multiSigPathModel.getAt(index).let {
                    // Only a device preset whose slot matches gets its dirty flag set, while other
                    // presets keep their flag.
                    if (it.preset.isJamUpPreset) {
                        val remotePreset = it.preset as DevicePreset
                        if (remotePreset.slotIndex == slot) {
                            it.dirty.set(isEdited)
                        }
                    }
                }
            }
        }
    }

    /**
     * When no device is current, loading and tracking are skipped, but the program event is still
     * emitted below.
     */
    fun onProgramChange(program: Int, type: Int) {
        val presetType = JamUpConst.PresetType.findByValue(type)
        if (presetType == null) {
            logger.logWarning("onProgramChange: unknown preset type $type, program $program")
            return
        }
        deviceFinder.currentJamUpDevice?.let {
            logger.logDebug("onProgramChange program $program, type $presetType")
            // The preset is built from the current device, the mapped type and the program number,
            // and is then handed to the activity.
            MainActivity.instance.loadPreset(
                DevicePreset(it, presetType, program)
            )

            // The label comes from the device's sparkType for this program and type.
            dspEventTracker.trackPreset(it.sparkType.getPresetSlotLabel(program, presetType))
        }

        GlobalScope.launch {
            // This emit runs even when no device is current.
            deviceFinder.onProgramChangeFlow.emit(ProgramChangeEvent(program, presetType))
        }
    }

    override fun onSignalInputStateChanged(channel: Int,  cableType: Int, isPlugged: Boolean) {
        super.onSignalInputStateChanged(channel, cableType,  isPlugged)
        hardwareInfoSource.setInputStateChanged(SignalInputState(channel, cableType, isPlugged))
        // The raw channel value is converted before it is shown.
        MainActivity.instance.showSignalInputState(
            SparkSysInfo.InOutChannel.fromValue(channel),
            cableType, isPlugged
        )
    }

    fun onSysExControlChange(rawID: ByteArray, paramIndex: Int, value: Float, dordaZoIndex: Int) {
        // Decodes the raw id bytes with the platform default charset, which is UTF-8 on Android,
        // so the result can be matched against module ids.
        val dspStr = String(rawID)
        findFxModel(dordaZoIndex,dspStr)?.let { fxModel ->
            fxModel.setParam(paramIndex, value)

            // A change of parameter 5 forces the wah into manual mode
            if (VoxDeviceChecks.isVoxDevice(dspStr)) {
                // Parameter 0 is where the program mode is written. It is set to manual only when
                // it isn't manual already, which avoids a second write.
                if (paramIndex == 5) {
                    val programMode =
                        JheWahControllerGroup.readProgramMode(fxModel)
                    if (programMode != JheWahGridController.Companion.ProgramMode.MODE_MANUAL) {
                        fxModel.setParam(0, JheWahGridController.Companion.ProgramMode.MODE_MANUAL.dspValue)
                    }
                }
            }

            logger.logDebug("onSysExControlChange dsp $dspStr paramIndex $paramIndex value $value dordaZoIndex $dordaZoIndex")
            // The panel event is sent only when a model was found.
            dspEventTracker.sendPanelEvent(dspStr, paramIndex, value)
        }
    }

    override fun onSysInfoChange(
        systemState: Int,
        a2dpState: Int,
        acState: Int,
        chargingState: Int,
        batteryVoltage: Int,
        temperatureAdc: Int,
        temperature: Int
    ) {
        super.onSysInfoChange(
            systemState,
            a2dpState,
            acState,
            chargingState,
            batteryVoltage,
            temperatureAdc,
            temperature
        )
        logger.logDebug(
            "onSysInfoChange: systemState = $systemState, a2dpState = $a2dpState, acState = $acState, chargingState = $chargingState, batteryVoltage = $batteryVoltage,temperatureAdc = $temperatureAdc, temperature = $temperature"
        )

        // The device address is null when no device is current.
        hardwareInfoSource.setSystemInfo(
            SparkMiniSystemInfoData(systemState,
                a2dpState,
                acState,
                chargingState,
                batteryVoltage,
                temperatureAdc,
                temperature,
                deviceFinder.currentJamUpDevice?.address
            )
        )
    }

    fun onTunerEnable(enabled: Boolean) {
        tunerSource.setEnabled(enabled)
    }

    fun onTunerValueChange(note: Int, cent: Float) {
        // The cent value is set before the note.
        tunerSource.setCent(cent)
        tunerSource.setNote(note)
    }

    /**
     * Downloads the saved slot from the current device and does nothing if there is none. On
     * success it selects the slot on the main thread and logs a SaveToHardware event. On failure
     * it shows a dialog whose retry calls this method again with the same type and slot.
     */
    private fun syncSavedSlot(type: JamUpConst.PresetType, slot: Int) {
        ScopeLauncher.launchInScope {
            deviceFinder.currentJamUpDevice?.let { device ->
                if (device.downloadPresetTo(
                        type, slot, MainActivity.instance
                    )
                ) {
                    // Bank 0 maps to channel "A" and any other bank to "B", so a slot in bank 1
                    // reports "B".
                    val channel = if (device.sparkType.getBankIndex(slot) == 0) "A" else "B"
                    // Input is 1 when selectedIndex2 is 0 and 2 otherwise.
                    val input = if (multiSigPathModel.selectedIndex2 == 0) 1 else 2
                    MainScope().launch {
                        MainActivity.instance.selectPresetSlot(type, slot)
                        val event = EventCategory.eventName(EventCategory.Effect)
                        val params = Bundle()
                        params.putString("To", "Channel $slot")
                        params.putString("From", "Hardware")
                        params.putString("Channel", channel)
                        params.putInt("Input", input)
                        AnalyticsDispatcher.logEvent(event, "SaveToHardware", params)

                    }
                } else {
                    MainScope().launch {
                        val dialog = MessageDialogFragment()
                            .setMessageRes(R.string.download_preset_failed)
                            .setPositiveButtonRes(R.string.retry) {
                                // Each retry repeats the whole download, and a further failure
                                // opens a new dialog.
                                syncSavedSlot(type, slot)
                            }
                            .setNegativeButtonRes(R.string.cancel) { }
                        dialog.show(MainActivity.instance.supportFragmentManager, "download slot")

                        val event = EventCategory.eventNameWithSuffix(EventCategory.Effect, "Error")
                        val params = Bundle()
                        params.putString("To", "Channel $slot")
                        params.putString("From", "App")
                        // The error code is always -1, since the download result carries no code.
                        params.putInt("Code", -1)
                        params.putString("Message", MainActivity.instance.resources.getString(R.string.download_preset_failed))
                        AnalyticsDispatcher.logEvent(event, "SaveToHardware", params)

                    }
                }
            }
        }
    }

    /**
     * Payload emitted on deviceFinder's onModuleChangeFlow. Both ids are private, so they can't be
     * read from outside the class.
     */
    class ModuleChangeEvent(private val old: String, private val new: String)

    /**
     * Payload emitted on deviceFinder's onProgramChangeFlow. Only type is readable from outside
     * the class.
     */
    class ProgramChangeEvent(private val program: Int, val type: JamUpConst.PresetType)
}
