/*
 * Keeps the device settings screen in step with the connected hardware. Each setting has a
 * LiveData that a load method fills from a flow of the settings source, and a setter that writes
 * the value back. Every flow runs on Dispatchers.IO inside viewModelScope and ends in an empty
 * catch, so a failed read or write leaves the LiveData at its last value. syncSystemState starts
 * all the loads, plus the setting-info and battery reads. Setters update their LiveData before the
 * write, after the write emits, or not at all. Slider-style values go through one shared
 * throttler, and the four device preferences go through applySettingsWithDefaults with a mask.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.jam.MenuItemProvider
import app.menu2.EqScenarioProvider
import app.menu2.ImportConfirmDialog
import app.ui.SingleEventLiveData
import com.ixbevik.spark.architecture.model.data.system.HardwareBatteryData
import com.ixbevik.spark.architecture.model.source.MasterEQParamObject
import com.ixbevik.spark.architecture.model.source.SparkMiniSettingsSource
import com.ixbevik.spark.architecture.view.fragment.menu.DeviceAutoShutDownFragment.Companion.AutoShutDownType
import com.ixbevik.spark.architecture.view.fragment.menu.DeviceAutoStandByFragment.Companion.AutoStandByType
import com.ixbevik.spark.architecture.view.fragment.menu.DeviceSmartOutFragment.Companion.SmartOutType
import com.ixbevik.spark.architecture.view.widget.menu.EQScenarioType
import com.ixbevik.spark.architecture.view.widget.menu.LineOutBehaviorType
import com.ixbevik.spark.architecture.view.widget.menu.PresetVolumeNormalizationTarget
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.LineOutBehaviorParamObject
import com.ixbevik.spark.utilities.ThrottlerWithFinal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class SparkDeviceDetailViewModel(
    private val hardwareInfoSource: SparkMiniSettingsSource
) : ViewModel() {

    /**
     * These fields are public and mutable, unlike the private fields below. The four preference
     * setters write them, and syncSystemState passes this whole view model to
     * SettingInfoCollector.
     */
    val autoShutDownPreference = MutableLiveData<AutoShutDownType>()

    val autoStandByPreference = MutableLiveData<AutoStandByType>()

    val eqScenarioType = MutableLiveData<EQScenarioType>()

    val smartOutPreference = MutableLiveData<SmartOutType>()

    val voiceGuideEnabled = MutableLiveData<Boolean>()

    val hiZModeState = MutableLiveData<Any>()

    val systemState = SingleEventLiveData<HardwareBatteryData>()

    /**
     * From here down, each value is held privately and exposed read-only through the matching Live
     * getter, so only this class changes it.
     */
    private val lineOutAutoMuteEnabled = MutableLiveData<Boolean>()
    val lineOutAutoMuteEnabledLive: LiveData<Boolean>
        get() = lineOutAutoMuteEnabled

    private val lineOutVolumeLinked = MutableLiveData<Boolean>()
    val lineOutVolumeLinkedLive: LiveData<Boolean>
        get() = lineOutVolumeLinked

    /**
     * Typed Any because it receives whatever getDspValuePostComp and setGainRatio emit.
     */
    private val hiZMode = MutableLiveData<Any>()
    val hiZModeLive: LiveData<Any>
        get() = hiZMode

    private val presetVolumeNormalizationEnabled = MutableLiveData<Boolean>()
    val presetVolumeNormalizationEnabledLive: LiveData<Boolean>
        get() = presetVolumeNormalizationEnabled

    private val presetVolumeNormalizationMode = MutableLiveData<PresetVolumeNormalizationTarget>()
    val presetVolumeNormalizationModeLive: LiveData<PresetVolumeNormalizationTarget>
        get() = presetVolumeNormalizationMode

    private val masterEQ = MutableLiveData<MasterEQParamObject>()
    val masterEQLive: LiveData<MasterEQParamObject>
        get() = masterEQ

    private val lineOutBehavior = MutableLiveData<LineOutBehaviorParamObject>()
    val lineOutBehaviorLive: LiveData<LineOutBehaviorParamObject>
        get() = lineOutBehavior

    private val midiThruToggle = MutableLiveData<Boolean>()
    val midiThruToggleLive: LiveData<Boolean>
        get() = midiThruToggle

    private val cabSimBypass = MutableLiveData<Boolean>()
    val cabSimBypassLive: LiveData<Boolean>
        get() = cabSimBypass

    /**
     * Starts at 100 so the slider has a value before loadCustomMaxVolume reports one.
     */
    private val customMaxVolume = MutableLiveData(100)
    val customMaxVolumeLive: LiveData<Int>
        get() = customMaxVolume

    /**
     * Shared by setCustomMaxVolume, setLineOutBehavior and setMasterEQ, so all three send their
     * device writes through this one instance instead of launching them directly.
     */
    private val throttler = ThrottlerWithFinal(viewModelScope)

    /**
     * Builds a fresh provider on each call from the current spark type. When the source reports no
     * type it falls back to JamUpConst.SparkType.NONE, so the EQ methods and setHiZMode follow
     * whichever device type is current.
     */
    private fun buildEqConfig(): EqScenarioProvider {
        val rawSparkType = hardwareInfoSource.getSparkType()
        val type = rawSparkType ?: JamUpConst.SparkType.NONE
        return ImportConfirmDialog.createProvider(type)
    }

    /**
     * Null emissions are skipped, so eqScenarioType keeps its previous value until the device
     * reports a scenario.
     */
    fun loadEqScenarioType() = viewModelScope.launch {
        buildEqConfig()
            .createPresetFlow(hardwareInfoSource)
            .flowOn(Dispatchers.IO)
            .catch { }
            .collect { it?.let { eqScenarioType.value = it } }
    }

    /**
     * The requested type is shown only after the scenario flow emits a non-null reply. On an error
     * or a null reply the old type stays.
     */
    fun setEqScenarioType(type: EQScenarioType) {
        viewModelScope.launch {
            buildEqConfig()
                .createScenarioFlow(hardwareInfoSource, type)
                .flowOn(Dispatchers.IO)
                .catch { }
                .collect {
                    it?.let {
                        eqScenarioType.value = type
                    }
                }
        }
    }

    private fun loadCabSimBypass() = viewModelScope.launch {
        hardwareInfoSource.getCabSimBypass()
            .flowOn(Dispatchers.IO)
            .catch { }
            .collect { it?.let { cabSimBypass.value = it } }
    }

    /**
     * Sets the LiveData first so the toggle reacts at once. The write's result is ignored, so a
     * failed write is not rolled back.
     */
    fun setCabSimBypass2(value: Boolean) {
        cabSimBypass.value = value
        viewModelScope.launch {
            hardwareInfoSource.setCabSimBypass(value)
                .flowOn(Dispatchers.IO)
                .catch { }
                .collect {}
        }
    }

    private fun loadCustomMaxVolume() = viewModelScope.launch {
        hardwareInfoSource.getExpressionPedalCustomMaxVolume()
            .flowOn(Dispatchers.IO)
            .catch { }
            // The device reports a fraction and the slider shows a percent, so 0.75 becomes 75.
            .collect { it?.let { customMaxVolume.value = (it * 100).roundToInt() } }
    }

    /**
     * This is the inverse of loadCustomMaxVolume, so 75 from the slider becomes 0.75f for the
     * device. The LiveData changes immediately while the write goes through the throttler.
     */
    fun setCustomMaxVolume(value: Int) {
        customMaxVolume.value = value
        val float = value / 100f
        throttler.throttle {
            hardwareInfoSource.setExpressionPedalCustomMaxVolume(float)
                .flowOn(Dispatchers.IO)
                .catch { }
                .collect {}
        }
    }

    fun loadHiZMode() = viewModelScope.launch {
        hardwareInfoSource.getDspValuePostComp()
            .flowOn(Dispatchers.IO)
            .catch { }
            .collect { it?.let { hiZMode.value = it } }
    }

    /**
     * Picks two gains from the provider's scenarioStore: true sends midGain and outputGain, false
     * sends highGain and lowGain. hiZMode is then set from what setGainRatio emits, not from
     * value.
     */
    fun setHiZMode(value: Boolean) {
        val buildEqConfig = buildEqConfig()
        val toneParams = buildEqConfig.scenarioStore
        val guitarHighGain = if (value) toneParams.midGain else toneParams.highGain
        val bassLowGain = if (value) toneParams.outputGain else toneParams.lowGain
        viewModelScope.launch {
            hardwareInfoSource.setGainRatio(guitarHighGain, bassLowGain)
                .flowOn(Dispatchers.IO)
                .catch { }
                .collect { it?.let { hiZMode.value = it } }
        }
    }

    private fun loadLineOutBehavior() = viewModelScope.launch {
        hardwareInfoSource.getLineOutBehavior()
            .flowOn(Dispatchers.IO)
            .catch { }
            .collect { it?.let { lineOutBehavior.value = it } }
    }

    /**
     * The LiveData gets an object built here from type.value, d and g, while the source receives
     * the type itself.
     */
    fun setLineOutBehavior(type: LineOutBehaviorType, d: Float, g: Float) {
        lineOutBehavior.value = LineOutBehaviorParamObject(type.value, d, g)
        throttler.throttle {
            hardwareInfoSource.setLineOutBehavior(type, d, g)
                .flowOn(Dispatchers.IO)
                .catch { }
                .collect {}
        }
    }

    private fun loadMasterEQ() = viewModelScope.launch {
        hardwareInfoSource.getMasterEQ()
            .flowOn(Dispatchers.IO)
            .catch { }
            .collect { it?.let { masterEQ.value = it } }
    }

    /**
     * Returns without writing until loadMasterEQ has filled masterEQ. foot picks the band; for
     * example, foot 2 with 0.4 replaces only high. Any other foot leaves the object unchanged but
     * still sends setMasterEQ(foot, value).
     */
    fun setMasterEQ(foot: Int, value: Float) {
        var masterEqParamObject = masterEQ.value ?: return
        when (foot) {
            0 -> masterEqParamObject = masterEqParamObject.copy(low = value)
            1 -> masterEqParamObject = masterEqParamObject.copy(mid = value)
            2 -> masterEqParamObject = masterEqParamObject.copy(high = value)
            3 -> masterEqParamObject = masterEqParamObject.copy(output = value)
        }
        masterEQ.value = masterEqParamObject
        throttler.throttle {
            hardwareInfoSource.setMasterEQ(foot, value)
                .flowOn(Dispatchers.IO)
                .catch { }
                .collect {}
        }
    }

    private fun loadMidiThruToggle() = viewModelScope.launch {
        hardwareInfoSource.getMidiThruToggle()
            .flowOn(Dispatchers.IO)
            .catch { }
            .collect { it?.let { midiThruToggle.value = it } }
    }

    /**
     * Same order as setCabSimBypass2: the LiveData changes before the write and is not restored if
     * the write fails.
     */
    fun setMidiThruToggle2(value: Boolean) {
        midiThruToggle.value = value
        viewModelScope.launch {
            hardwareInfoSource.setMidiThruToggle(value)
                .flowOn(Dispatchers.IO)
                .catch { }
                .collect {}
        }
    }

    /**
     * Unlike the setters above, the LiveData changes only when the write flow emits, and any
     * emission counts as success.
     */
    fun setLineOutAutoMuteEnabled(value: Boolean) {
        viewModelScope.launch {
            hardwareInfoSource.setLineOutAutoMuteEnabled(value)
                .flowOn(Dispatchers.IO)
                .catch { }
                .collect { lineOutAutoMuteEnabled.value = value }
        }
    }

    fun loadLineOutVolumeLinked() = viewModelScope.launch {
        hardwareInfoSource.getLineOutVolumeLinked()
            .flowOn(Dispatchers.IO)
            .catch { }
            .collect { it?.let { lineOutVolumeLinked.value = it } }
    }

    /**
     * Uses the same confirm-on-emit order as setLineOutAutoMuteEnabled.
     */
    fun setLineOutVolumeLinked(value: Boolean) {
        viewModelScope.launch {
            hardwareInfoSource.setLineOutVolumeLinked(value)
                .flowOn(Dispatchers.IO)
                .catch { }
                .collect { lineOutVolumeLinked.value = value }
        }
    }

    /**
     * Writes every emission as it comes, without the null filter the other loads use.
     */
    private fun loadPresetVolumeNormalizationEnabled() = viewModelScope.launch {
        hardwareInfoSource.getPresetVolumeNormalizationEnabled(0)
            .flowOn(Dispatchers.IO)
            .catch { }
            .collect { presetVolumeNormalizationEnabled.value = it }
    }

    /**
     * Leaves presetVolumeNormalizationEnabled untouched, so the new value shows only after the
     * next load through syncSystemState.
     */
    fun setPresetVolumeNormalizationEnabled(value: Boolean) {
        viewModelScope.launch {
            hardwareInfoSource.setPresetVolumeNormalizationEnabled(value)
                .flowOn(Dispatchers.IO)
                .catch { }
                .collect {}
        }
    }

    private fun loadPresetVolumeNormalizationTarget() = viewModelScope.launch {
        hardwareInfoSource.getPresetVolumeNormalizationTarget()
            .flowOn(Dispatchers.IO)
            .catch { }
            .collect { it?.let { presetVolumeNormalizationMode.value = it } }
    }

    /**
     * As with setPresetVolumeNormalizationEnabled, the LiveData is not updated here.
     */
    fun setPresetVolumeNormalizationMode(mode: PresetVolumeNormalizationTarget) {
        viewModelScope.launch {
            hardwareInfoSource.setPresetVolumeNormalizationTarget(mode)
                .flowOn(Dispatchers.IO)
                .catch { }
                .collect {}
        }
    }

    fun syncSystemState(config: MenuItemProvider) {
        // Reloads the device settings shown on this screen
        viewModelScope.launch {
            // Each load launches its own coroutine in viewModelScope, so this block returns at
            // once. The reads run concurrently and finish in whatever order the device replies.
            loadMasterEQ()
            loadLineOutBehavior()
            loadMidiThruToggle()
            loadCabSimBypass()
            loadCustomMaxVolume()
            loadPresetVolumeNormalizationEnabled()
            loadPresetVolumeNormalizationTarget()
            loadEqScenarioType()
            loadHiZMode()
            loadLineOutVolumeLinked()
        }
        // The voice guide, smart out, auto stand-by and auto shut-down come with the setting info.
        viewModelScope.launch {
            hardwareInfoSource.getSettingInfo()
                .flowOn(Dispatchers.IO)
                .catch { }
                .collect(SettingInfoCollector(this@SparkDeviceDetailViewModel))
        }
        // Non-null battery data is posted to systemState.
        viewModelScope.launch {
            hardwareInfoSource.getBatteryState()
                .flowOn(Dispatchers.IO)
                .catch { }
                .collect { it?.let { systemState.value = it } }
        }
    }

    /**
     * Each preference setter passes one value to setSettingInfo and takes the other three from the
     * current settings, so each call writes one setting.
     */
    fun setAutoShutDownPreference(pref: AutoShutDownType) {
        // Set before the write so the choice shows at once. A failed write is dropped and not
        // undone.
        autoShutDownPreference.value = pref
        // Read as bits, the masks here and in the next three setters each clear one bit: 14 clears
        // 1 (voice guide), 13 clears 2 (stand-by), 11 clears 4 (shutdown) and 7 clears 8 (jack
        // mode). The cleared bit matches the argument that carries the new value, which is why
        // pref.time sits in the shutdown position here.
        viewModelScope.launch {
            // Mask 11 takes voice guide, stand-by time and audio jack mode from the current settings.
            SparkMiniSettingsSource.applySettingsWithDefaults(
                hardwareInfoSource, false, 0, pref.time, 0, 11, null
            ).flowOn(Dispatchers.IO)
                .catch { }
                .collect {}
        }
    }

    fun setAutoStandByPreference(pref: AutoStandByType) {
        autoStandByPreference.value = pref
        // pref.time goes in the stand-by position, the one that mask 13 leaves open.
        viewModelScope.launch {
            // Mask 13 takes voice guide, shutdown time and audio jack mode from the current settings.
            SparkMiniSettingsSource.applySettingsWithDefaults(
                hardwareInfoSource, false, pref.time, 0, 0, 13, null
            ).flowOn(Dispatchers.IO)
                .catch { }
                .collect {}
        }
    }

    fun setSmartOutPreference(pref: SmartOutType) {
        smartOutPreference.value = pref
        // pref.type fills the fourth numeric position, the only one mask 7 does not fill from the
        // current settings.
        viewModelScope.launch {
            // Mask 7 takes voice guide, stand-by and shutdown times from the current settings.
            SparkMiniSettingsSource.applySettingsWithDefaults(
                hardwareInfoSource, false, 0, 0, pref.type, 7, null
            ).flowOn(Dispatchers.IO)
                .catch { }
                .collect {}
        }

    }

    fun setVoiceGuideEnabled(value: Boolean) {
        voiceGuideEnabled.value = value
        // value is the only setting this call supplies; the zero arguments are filled from the
        // current settings by mask 14.
        viewModelScope.launch {
            // Mask 14 takes the stand-by time, shutdown time and audio jack mode from the current
            // settings.
            SparkMiniSettingsSource.applySettingsWithDefaults(
                hardwareInfoSource, value, 0, 0, 0, 14, null
            ).flowOn(Dispatchers.IO)
                .catch { }
                .collect {}
        }

    }

}
