/*
 * Declares the contract for a connected Spark device on top of PgHardware: commands for presets,
 * DSP blocks, channel mix, control pedal, looper, Wi-Fi and firmware, plus read-only device state
 * that implementations supply. A few members have default bodies and derive values from others.
 * sparkName and sparkType come from the normalized name. isVai reads one character of the serial.
 * firmwareUpdateType combines sparkType and isVai to choose the latest version and compares it
 * with fwVersion. deviceDir and remoteRoot give each address its own storage folder.
 */
package com.ixbevik.spark.ble

import android.content.Context
import bluetooth.PgHardware
import app.bluetooth.normalize
import com.ixbevik.spark.architecture.model.data.PaidProduct
import com.ixbevik.spark.architecture.model.data.Version
import com.ixbevik.spark.architecture.model.data.system.SparkMiniSettingInfoData
import com.ixbevik.spark.architecture.model.data.system.SparkMiniSystemInfoData
import app.helpers.parseSparkType
import logging.Logger
import java.io.File

interface SparkDevice : PgHardware {

    /**
     * Recomputed on every access: name is normalized and parsed to a type, and that type picks the
     * latest version; isVai is passed along, so a SPARK_MINI whose serial marks it as Vai can be
     * compared against a different target.
     */
    val firmwareUpdateType: Version.UpdateType
        get() {
            val sparkName: String = name.normalize()
            val latestFWVersion: String =
                sparkName.parseSparkType().getFirmwareVersion(isVai)
            val deviceFWVersion = Version(fwVersion)

            Logger.d("Current firmware version = " + fwVersion + ", latest version = " + latestFWVersion)
            val latestVersion: Version?
            latestVersion = try {
                Version(latestFWVersion)
            } catch (e: Exception) {
                Logger.e(e)
                return Version.UpdateType.InvalidUpdate
            }
            // The update type comes from comparing the device's own version with the latest one,
            // with the device version as the receiver.
            val updateType: Version.UpdateType = deviceFWVersion.getUpdateType(latestVersion)
            Logger.d("Got $updateType")
            return updateType
        }

    fun enableWifiRequest(enable: Boolean): Int
    fun setSetting(
        enable: Boolean,
        type: Int,
        data: Int,
        channel: Int
    ): Boolean

    fun enableWifiProvisioningBLE(enable: Boolean): Boolean
    fun wifiStatusReadRequest(): WifiStatusParamObject
    fun forgetWifiConnectionRequest(): Boolean
    fun enterFirmwareUpdateModeRequest(enable: Boolean): Boolean
    fun enableInOutChannelVolumeMessage(enable: Boolean): Boolean
    fun switchBank(bankIndex: Int): Boolean?
    fun switchPreset(type: JamUpConst.PresetType, slot: Int): Boolean?
    fun setDspParameter(
        blockName: String,
        index: Int,
        param: Float
    ): Boolean?

    fun setDspParameter(
        blockName: String,
        index: Int,
        param: Float,
        size: Int
    ): Boolean?

    fun setDspBlockStatus(
        blockName: String,
        status: Byte,
        index: Int
    ): Boolean?

    fun setEQValue(eq: IntArray): Int
    fun setImpedanceModes(impedanceModes: Array<ImpedanceMode?>): Boolean
    fun setExpressionPedalTarget(slot: Int): Boolean
    fun switchControlPedalProfileSlot(slot: Int): Boolean
    fun getDspParameter(
        blockName: String,
        index: Int
    ): Float?

    fun getDspParameter(
        blockName: String,
        index: Int,
        size: Int
    ): Float?

    fun getDspBlockStatus(
        blockName: String,
        index: Int
    ): Int?

    fun setBpmValue(value: Float): Boolean?
    fun setLooperAction(action: SparkSysInfo.LooperAction): Boolean
    /**
     * isDsp defaults to false, so callers can omit it.
     */
    fun uploadPreset(
        type: JamUpConst.PresetType,
        slot: Int,
        jsonStr: String,
        isDsp: Boolean = false
    ): Boolean

    fun setGainRatio(gainRatio: Float): Boolean
    fun setPedalStatus(
        blockName: String,
        status: Boolean,
        index: Int
    )

    fun setInOutChannelMute(channel: SparkSysInfo.InOutChannel, mute: Boolean): Boolean
    fun setInOutChannelLink(channel: SparkSysInfo.InOutChannel, link: Boolean): Boolean
    fun setInOutChannelPan(channel: SparkSysInfo.InOutChannel, pan: Float): Boolean
    fun setChannelVolume(channel: SparkSysInfo.InOutChannel, volume: Float): Boolean
    fun getControlPedalProfile(slot: Int): ControlPedalProfileObject
    fun setControlPedalProfile(profile: ControlPedalProfileObject): Boolean
    fun setControlPedalDrumMute(mute: Boolean): Boolean
    fun setExpressionPedalCustomMaxVolume(maxVolume: Float): Boolean
    fun setCabSimBypass(bypass: Boolean): Boolean
    fun resetFactory(): Boolean
    fun setLineOutAutoMuted(mute: Boolean): Boolean
    fun downloadPresetTo(
        presetType: JamUpConst.PresetType,
        slot: Int,
        mContext: Context?
    ): Boolean

    fun disconnect()

    fun getImpedanceModes(impedanceModes: List<SparkSysInfo.InOutChannel>): Array<ImpedanceMode>?

    ///////////////////////////////////////////////////////////////////////////
    // Device Properties
    ///////////////////////////////////////////////////////////////////////////
    val systemInfo: SparkMiniSystemInfoData?
    val fwVersion: String
    val firmwareVersion: String
    /**
     * Parses sparkName on every read, which is the same normalized name that firmwareUpdateType
     * parses.
     */
    val sparkType: JamUpConst.SparkType
        get() = sparkName.parseSparkType()

    ///////////////////////////////////////////////////////////////////////////
    // Preset Properties
    ///////////////////////////////////////////////////////////////////////////
    val currentPresetSlotStates: Array<PresetSlotState>
    val settingInfo: SparkMiniSettingInfoData?

    var tunerStatus: Boolean

    val name: String
    val deviceName: String?
    val audioBleAddress: String

    fun getSignalInputStates(signalInputs: List<SparkSysInfo.InOutChannel>): Array<SignalInputState>?
    fun unlockPaidContent(paidContent: List<PaidProduct>, isCrypto: Boolean): Boolean

    /** Spark name normalized from the device [name]. */
    val sparkName: String
        get() = name.normalize()

    val address: String

    /** Relative directory for this device's files, keyed by its address. */
    val deviceDir: String
        get() = "Device/$address"

    /** Returns this device's directory under the app files dir, creating it if needed. */
    fun remoteRoot(context: Context): File {
        // The path is filesDir plus "Device/<address>", so each address maps to its own folder,
        // and two devices with the same address share one.
        val file = File(context.filesDir, deviceDir)
        if (file.exists() && file.isDirectory) {
            return file
        }
        // Also runs when a regular file sits at that path, because that case fails the isDirectory
        // check; the File is returned whether or not mkdirs succeeds.
        file.mkdirs()
        return file
    }

    var hasShownNeoVolumeWarning: Boolean
    val isVai: Boolean
        get() {
            // A serialNo of "--" is treated as absent, and serialNumber is read instead, which may
            // be null.
            val serial = if (serialNo == "--") serialNumber else serialNo
            // For example, a SPARK_MINI whose serial has '3' at index 4 gives true, while a
            // four-character serial gives false because the length must exceed 4; any other type
            // is always false.
            return sparkType == JamUpConst.SparkType.SPARK_MINI && serial != null && serial.length > 4 && serial[4] == '3'
        }

    fun getInOutChannelLink(channel: SparkSysInfo.InOutChannel): Boolean?
    fun getInOutChannelMute(channel: SparkSysInfo.InOutChannel): Boolean
    fun getInOutChannelPan(channel: SparkSysInfo.InOutChannel): Float
    fun getChannelVolume(channel: SparkSysInfo.InOutChannel): Float
    fun getControlPedalAnalogPortState(port: Int): Boolean
    fun requestControlPedalExpCalibration(
        port: Int,
        action: SparkSysInfo.ControlPedalExpCalibrationAction
    ): Boolean

    val controlPedalCurrentProfileSlot: Int
    val controlPedalConnectionState: Boolean
    val controlPedalSystemState: ControlPedalSystemStateObject
    val midiThruToggle: Boolean
    val expressionPedalTarget: Int
    val expressionPedalCustomMaxVolume: Float
    val cabSimBypass: Boolean
    val looperProject: LooperProjectObject
    val looperTimeSignature: LooperTimeSignatureObject
    val looperAction: SparkSysInfo.LooperAction?
    val presetVolumeNormalizationTarget: Int
    val numOfSlot: Int
    fun getEQValue(): IntArray?
    val lineOutAutoMuted: Boolean
    /**
     * serialNo is non-null, and isVai uses it directly unless it equals "--".
     */
    val serialNo: String
    val serialNumber: String?

    fun setLineOutBehavior(param1: Int, param2: Float, param3: Float): Boolean
    /**
     * State changes go through these Boolean-returning setters, and the matching values are
     * exposed as read-only vals above, such as midiThruToggle, presetVolumeNormalizationTarget and
     * looperTimeSignature.
     */
    fun setMidiThruToggle(value: Boolean): Boolean
    fun setPresetVolumeNormalizationTarget(value: Int): Boolean
    fun setLooperTimeSignature(value: LooperTimeSignatureObject): Boolean
    fun enableControlPedalConnection(value: Boolean): Boolean
    val controlPedalLooperMode: Boolean

    val lineOutBehavior: LineOutBehaviorParamObject?
}
