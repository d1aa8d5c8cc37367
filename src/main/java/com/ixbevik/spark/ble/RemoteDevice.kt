/*
 * Wraps one Bluetooth device around a native library object and exposes its controls to the app.
 * Construction creates the native object from the BluetoothDevice and keeps its handle, builds a
 * DeviceConnection chosen by the bluetooth type's name, then calls didOpen. Nearly every property
 * and method forwards to a private external function with that handle, and many return null, false
 * or a placeholder when the connection reports it is not connected. Preset JSON and DSP ids pass
 * through AutoWahConverter on the way to the native side, and downloaded JSON passes back through
 * it. Incoming bytes reach the native layer through Process, outgoing bytes leave through Send on
 * the connection, and a successful connect registers passiveDelegate with the native handle.
 */
package com.ixbevik.spark.ble

import android.bluetooth.BluetoothDevice
import android.content.Context
import app.ble.support.DeviceUUID
import app.ble.support.createConnection
import app.bluetooth.PresetSlotData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixbevik.spark.architecture.exception.ArtistPackUnlockFailedException
import com.ixbevik.spark.architecture.model.data.PaidProduct
import com.ixbevik.spark.architecture.model.data.Version
import com.ixbevik.spark.architecture.model.data.isLessThan
import com.ixbevik.spark.architecture.model.data.system.SparkMiniSettingInfoData
import com.ixbevik.spark.architecture.model.data.system.SparkMiniSystemInfoData
import com.ixbevik.spark.ble.JamUpConst.PresetType
import com.ixbevik.spark.config.PGWebConfig
import com.ixbevik.spark.model.FxCompatibility
import com.ixbevik.spark.utilities.hasBluetoothPermission
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import app.network.HwLockChecker
import app.preset.AutoWahConverter
import app.util.AesEncryptor

/**
 * The device_name argument only seeds name. bluetoothType and deviceFinder are used at
 * construction to build the connection, and deviceFinder is used again by connect and
 * unlockPaidContent.
 */
open class RemoteDevice(
    internal val device: BluetoothDevice,
    device_name: String,
    override val audioBleAddress: String,
    val bluetoothType: BluetoothType,
    val deviceFinder: JamUpDeviceFinder
) : SparkDevice {

    companion object {
        /**
         * Reads the value straight from the native library on every call; nothing is cached on the
         * Kotlin side.
         */
        fun extraGain(): Float = getDefaultExtraGain()

        @JvmStatic
        external fun getDefaultExtraGain(): Float

        /**
         * Runs when the class is first initialized, so the native library is loaded before any
         * instance's initializers call createPGDevice or didOpen.
         */
        init {
            System.loadLibrary("pghw-lib")
        }

        /**
         * The passive delegate is registered with the native handle only for ConnectedState, and
         * the callback is then invoked for every outcome. Only the delegate held at that moment is
         * registered here, so assigning a new passiveDelegate later does not reach the native side
         * until the next successful connect.
         */
        private fun onConnectResult(
            device: RemoteDevice,
            callback: ((ConnectionState) -> Unit)?,
            result: ConnectionState
        ) {
            if (result is ConnectionState.ConnectedState) {
                device.registerPassiveDelegate(device.handle, device.passiveDelegate)
            }

            callback?.invoke(result)
        }

        private fun createDefaultUuid(): DeviceUUID = DeviceUUID()
    }

    /**
     * Read while the connection property is initialized during construction, so the first access
     * happens inside the constructor.
     */
    open val uuid: DeviceUUID by lazy { createDefaultUuid() }
    override var name: String = device_name
        protected set
    override var hasShownNeoVolumeWarning: Boolean = false
    /**
     * Written by every uploadPreset call before its connection check, so it reflects the last
     * request even when that upload returned false.
     */
    var isPreview = false
    override val numOfSlot = 0

    /**
     * Unified scope for RemoteDevice, make BLE operation queue to IO context.
     */
    private val scope = CoroutineScope(Dispatchers.IO.limitedParallelism(1))

    /**
     * Token for checking paid product unlock.
     */
    private val paidContentToken = "positive.hack.inapppurchase.0001"

    /**
     * Starts as a delegate that relies on the interface's own defaults. It is passed to the native
     * side on a successful connect, and disconnect calls onDisconnect on whatever delegate is held
     * at that time.
     */
    var passiveDelegate: DevicePassiveDelegate = NoOpPassiveDelegate()

    override var currentPresetSlotStates: Array<PresetSlotState> = arrayOf(PresetSlotState(0))

    /**
     * Adds no members, so every callback uses the DevicePassiveDelegate defaults.
     */
    class NoOpPassiveDelegate : DevicePassiveDelegate

    /**
     * Outcome reported to connect callbacks, with a numeric code and a description. The four fixed
     * states are singletons and compare by identity. IoErrorState is a class because it carries
     * the exception that caused the failure.
     */
    sealed class ConnectionState private constructor(
        private val code: Int,
        private val description: String
    ) {
        object ConnectedState : ConnectionState(0, "Connect to Spark product and get service successfully")
        object ServiceNotFoundState : ConnectionState(1, "Cannot find Spark service")
        object GattErrorState : ConnectionState(2, "Gatt error, check status to find out issue.")
        object DisconnectedState : ConnectionState(3, "Disconnect")

        /**
         * Uses code 4 and a fixed description by default. Both can be overridden per instance, and
         * equality takes them into account.
         */
        class IoErrorState(
            private val exception: Exception,
            private val state: Int = 4,
            private val description: String = "IOException was thrown while connecting socket."
        ) : ConnectionState(state, description) {

            /**
             * Two IoErrorStates are equal only when the exception, the code and the description
             * are all equal. The exception is compared with its own equals, which for most
             * exceptions means identity.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is IoErrorState) return false
                if (exception != other.exception) return false
                if (state != other.state) return false
                if (description != other.description) return false
                return true
            }

            /**
             * Combines the same three fields that equals compares, so equal instances hash alike.
             */
            override fun hashCode(): Int {
                var result = exception.hashCode()
                result = 31 * result + state.hashCode()
                result = 31 * result + description.hashCode()
                return result
            }

            override fun toString(): String {
                return "FailIoError(exception=$exception, state=$state, description=$description)"
            }
        }
    }

    /**
     * Open so subclasses can expose a different device. The equals and hashCode methods below
     * still use the constructor's device field directly.
     */
    open val bluetoothDevice: BluetoothDevice
        get() = device

    /**
     * Initialized before connection and before the init block, in declaration order. Every
     * external call below takes this value to address the native object created here.
     */
    private var handle: Long = createPGDevice(device)

    /**
     * The extension chooses the connection implementation from the enum constant's name. It
     * receives the lazily created uuid, which forces that lazy value during construction.
     */
    private val connection: DeviceConnection = bluetoothType.name.createConnection(
        device,
        uuid,
        deviceFinder
    )

    /**
     * Fixed placeholder. The device's actual serial number is read through serialNumber.
     */
    override val serialNo: String = "--"

    /**
     * Runs after handle and connection exist, because property initializers and init blocks
     * execute in source order.
     */
    init {
        didOpen()
    }

    /**
     * Returns null when disconnected. Otherwise the native JSON is converted back from hardware
     * form, and transformJson throws a NullPointerException if the converter yields null.
     */
    open fun downloadPreset(type: PresetType, slot: Int): String? {
        if (!isConnected) return null
        return transformJson(downloadPreset(handle, type.value, slot))
    }

    /**
     * Like several forwarding calls here, this one skips the isConnected check and goes to the
     * native side even while disconnected.
     */
    override fun enableControlPedalConnection(enabled: Boolean): Boolean {
        return enableControlPedalConnection(handle, enabled)
    }

    override fun enableInOutChannelVolumeMessage(enabled: Boolean): Boolean {
        return enableInOutChannelVolumeMessage(handle, enabled)
    }

    override fun enableWifiProvisioningBLE(enabled: Boolean): Boolean {
        return enableWifiProvisioningBLE(handle, enabled)
    }

    override fun enableWifiRequest(enabled: Boolean): Int {
        return enableWifiRequest(handle, enabled)
    }

    override fun enterFirmwareUpdateModeRequest(staging: Boolean): Boolean {
        return enterFirmwareUpdateModeRequest(handle, staging)
    }

    override fun forgetWifiConnectionRequest(): Boolean {
        return forgetWifiConnectionRequest(handle)
    }

    open fun getBLESSID(): String? {
        if (!isConnected) return null
        return getBLESSID(handle)
    }

    /**
     * Reports false while disconnected, so callers cannot tell "bypass off" from "no device".
     */
    override val cabSimBypass: Boolean get() {
        if (!isConnected) return false
        return getCabSimBypass(handle)
    }

    override fun getChannelVolume(channel: SparkSysInfo.InOutChannel): Float {
        return getChannelVolume(handle, channel.value)
    }

    open fun getChecksum(slots: IntArray): Array<DownloadPresetChecksumObject>? {
        if (!isConnected) return null
        return getChecksum(handle, slots)
    }

    override fun getControlPedalAnalogPortState(port: Int): Boolean {
        return getControlPedalAnalogPortState(handle, port)
    }

    override val controlPedalConnectionState: Boolean get() {
        return getControlPedalConnectionState(handle)
    }

    override val controlPedalCurrentProfileSlot: Int get() {
        return getControlPedalCurrentProfileSlot(handle)
    }

    override val controlPedalLooperMode: Boolean get() {
        return getControlPedalLooperMode(handle)
    }

    override fun getControlPedalProfile(slot: Int): ControlPedalProfileObject {
        return getControlPedalProfile(handle, slot)
    }

    override val controlPedalSystemState: ControlPedalSystemStateObject get() {
        return getControlPedalSystemState(handle)
    }

    override val deviceName: String? get() {
        if (!isConnected) return null
        return getDeviceName(handle)
    }

    /**
     * The id is first mapped by encodeDspId, so callers pass the app-side id, never the hardware
     * one.
     */
    open fun getDspBlockStatus(dspID: String): Int? {
        if (!isConnected) return null
        return getDspBlockStatus(handle, encodeDspId(dspID))
    }

    /**
     * The native call signals failure with exactly -1.0f, which becomes null. Any other value,
     * including other negatives, is returned unchanged.
     */
    override fun getDspParameter(dspID: String, param: Int): Float? {
        if (!isConnected) return null
        val ret = getDspParameter(handle, encodeDspId(dspID), param)
        if (ret != -1.0f) {
            return ret
        }
        return null
    }

    /**
     * Falls back to 1.0f while disconnected, not to null.
     */
    override val expressionPedalCustomMaxVolume: Float get() {
        if (!isConnected) return 1.0f
        return getExpressionPedalCustomMaxVolume(handle)
    }

    override val expressionPedalTarget: Int get() {
        return getExpressionPedalTarget(handle)
    }

    open fun getFirmwareStatus(): Byte? {
        if (!isConnected) return null
        return getFirmwareStatus(handle)
    }

    override val firmwareVersion: String get() {
        if (!isConnected) return "--"

        val bytes = getFirmwareVersion(handle)
        return bytes?.let {
            if (it.isNotEmpty()) {
                var dotDelimitedValue = ""
                for (i in it.indices) {
                    dotDelimitedValue += it[i].toUByte().toString() + "."
                }
                dotDelimitedValue.removeSuffix(".")
            } else {
                "0.0.0.0"
            }
        } ?: "--"
    }

    /**
     * Channel values are sent in list order. The returned array is assumed to follow that same
     * order.
     */
    override fun getImpedanceModes(channelIndexes: List<SparkSysInfo.InOutChannel>): Array<ImpedanceMode>? {
        return getImpedanceModes(handle, channelIndexes.map { it.value }.toIntArray())
    }

    /**
     * The native side answers with an Int. toBooleanResult maps 0 and 1 to false and true and any
     * other value to null.
     */
    override fun getInOutChannelLink(channel: SparkSysInfo.InOutChannel): Boolean? {
        if (!isConnected) return null
        return toBooleanResult(getInOutChannelLink(handle, channel.value))
    }

    override fun getInOutChannelMute(channel: SparkSysInfo.InOutChannel): Boolean {
        if (!isConnected) return false
        return getInOutChannelMute(handle, channel.value)
    }

    override fun getInOutChannelPan(channel: SparkSysInfo.InOutChannel): Float {
        if (!isConnected) return 0.0f
        return getInOutChannelPan(handle, channel.value)
    }

    override val lineOutAutoMuted: Boolean get() {
        return getLineOutAutoMuted(handle)
    }

    override val lineOutBehavior: LineOutBehaviorParamObject? get() {
        if (!isConnected) return null
        return getLineOutBehavior(handle)
    }

    /**
     * -1 from the native side means no action and becomes null. Other values are resolved through
     * LooperAction.fromValue.
     */
    override val looperAction: SparkSysInfo.LooperAction? get() {
        val action = getLooperAction(handle)
        if (action == -1) return null
        return SparkSysInfo.LooperAction.fromValue(action)
    }

    override val looperProject: LooperProjectObject get() {
        return getLooperProject(handle)
    }

    override val looperTimeSignature: LooperTimeSignatureObject get() {
        return getLooperTimeSignature(handle)
    }

    override val midiThruToggle: Boolean get() {
        if (!isConnected) return false
        return getMidiThruToggle(handle)
    }

    override val presetVolumeNormalizationTarget: Int get() {
        return getPresetVolumeNormalizationTarget(handle)
    }

    override val serialNumber: String? get() {
        if (!isConnected) return null
        return getSerialNumber(handle)
    }

    /**
     * Copies the four native fields into the app's data class. There is no isConnected check, so a
     * null from the native call is the only way this returns null.
     */
    override val settingInfo: SparkMiniSettingInfoData? get() {
        val settingInfo = getSettingInfo(handle) ?: return null
        return SparkMiniSettingInfoData(
            settingInfo.isVoiceGuideEnabled,
            settingInfo.autoStandBy,
            settingInfo.autoShutDown,
            settingInfo.audioJackMode
        )
    }

    override fun getSignalInputStates(channelIndexes: List<SparkSysInfo.InOutChannel>): Array<SignalInputState> {
        return getSignalInputStates(handle, channelIndexes.map { it.value }.toIntArray())
    }

    /**
     * The log line runs before the null check, so it prints null when the native call returns
     * nothing. The device's Bluetooth address is appended to the copied fields.
     */
    override val systemInfo: SparkMiniSystemInfoData? get() {
        val systemInfo = getSystemInfo(handle)
        Logger.instance.d("[RemoteDevice][getSystemInfo] system state = ${systemInfo?.systemState}")
        if (systemInfo == null) return null
        val data = SparkMiniSystemInfoData(
            systemInfo.systemState,
            systemInfo.a2dpState,
            systemInfo.acState,
            systemInfo.chargingState,
            systemInfo.batteryVoltage,
            systemInfo.temperatureAdc,
            systemInfo.temperature,
            address
        )
        return data
    }

    override fun requestControlPedalExpCalibration(
        port: Int,
        action: SparkSysInfo.ControlPedalExpCalibrationAction
    ): Boolean {
        return requestControlPedalExpCalibration(handle, port, action.value)
    }

    /**
     * For types that report BLE capability, the states of chain indexes 0 until
     * getDualChainCount() are requested; a count of 2 sends [0, 1]. A null or empty answer falls
     * through to getCurrentSlot, which must return exactly two ints. The second int is used as the
     * slot of a single PresetSlotState whose other fields keep their defaults.
     */
    open fun requestCurrentPresetSlotStates(): Array<PresetSlotState>? {
        if (!isConnected) return null
        val slots = sparkType.getDualChainCount()
        if (sparkType.isBleCapable()) {
            val info = getCurrentPresetStates(
                handle,
                (0 until slots).toList().toIntArray()
            )
            if (info.isNullOrEmpty()) {
                Logger.instance.w("getCurrentPresetStates returned nothing on $sparkType")
            } else {
                return info
            }
        }

        val ret = getCurrentSlot(handle)
        // Any other length, including an empty array, is logged and returns null rather than
        // guessing which element is the slot.
        if (ret.size != 2) {
            Logger.instance.w("Incorrect slot structure: $ret")
            return null
        }

        return arrayOf(PresetSlotState(slot = ret[1]))
    }

    override fun resetFactory(): Boolean {
        if (!isConnected) return false
        return resetFactory(handle)
    }

    open fun resetToHardwareSlot() {
        if (!isConnected) return
        resetToHardwareSlot(handle)
    }

    /**
     * Dropped silently while disconnected; the caller gets no indication that nothing was sent.
     */
    open fun sendPlainData(data: ByteArray) {
        if (!isConnected) return
        sendPlainData(handle, data)
    }

    open fun setBLESSID(ssid: String) {
        if (!isConnected) return
        setBLESSID(handle, ssid)
    }

    override fun setCabSimBypass(isOn: Boolean): Boolean {
        if (!isConnected) return false
        return setCabSimBypass(handle, isOn)
    }

    override fun setChannelVolume(channel: SparkSysInfo.InOutChannel, volume: Float): Boolean {
        return setChannelVolume(handle, channel.value, volume)
    }

    override fun setControlPedalDrumMute(isMuted: Boolean): Boolean {
        return setControlPedalDrumMute(handle, isMuted)
    }

    override fun setControlPedalProfile(profile: ControlPedalProfileObject): Boolean {
        return setControlPedalProfile(handle, profile)
    }

    /**
     * Only forwards the new name to the device. The local name property is left unchanged.
     */
    open fun setDeviceName(name: String) {
        if (!isConnected) return
        setDeviceName(handle, name)
    }

    open fun setDspBlockStatus(dspID: String, status: Byte): Boolean? {
        if (!isConnected) return null
        return setDspBlockStatus(handle, encodeDspId(dspID), status)
    }

    override fun setDspParameter(dspID: String, param: Int, value: Float): Boolean? {
        if (!isConnected) return null
        return setDspParameter(handle, encodeDspId(dspID), param, value)
    }

    override fun setExpressionPedalCustomMaxVolume(value: Float): Boolean {
        if (!isConnected) return false
        return setExpressionPedalCustomMaxVolume(handle, value)
    }

    override fun setExpressionPedalTarget(target: Int): Boolean {
        return setExpressionPedalTarget(handle, target)
    }

    override fun setGainRatio(value: Float): Boolean {
        return setGainRatio(handle, value)
    }

    override fun setImpedanceModes(modes: Array<ImpedanceMode?>): Boolean {
        return setImpedanceModes(handle, modes)
    }

    override fun setInOutChannelLink(channel: SparkSysInfo.InOutChannel, isOn: Boolean): Boolean {
        if (!isConnected) return false
        return setInOutChannelLink(handle, channel.value, isOn)
    }

    override fun setInOutChannelMute(channel: SparkSysInfo.InOutChannel, isMute: Boolean): Boolean {
        if (!isConnected) return false
        return setInOutChannelMute(handle, channel.value, isMute)
    }

    override fun setInOutChannelPan(channel: SparkSysInfo.InOutChannel, pan: Float): Boolean {
        if (!isConnected) return false
        return setInOutChannelPan(handle, channel.value, pan)
    }

    override fun setLineOutAutoMuted(enabled: Boolean): Boolean {
        return setLineOutAutoMuted(handle, enabled)
    }

    override fun setLineOutBehavior(type: Int, lVolume: Float, rVolume: Float): Boolean {
        if (!isConnected) return false
        return setLineOutBehavior(handle, type, lVolume, rVolume)
    }

    override fun setLooperAction(action: SparkSysInfo.LooperAction): Boolean {
        return setLooperAction(handle, action.value)
    }

    override fun setLooperTimeSignature(timeSignatureObject: LooperTimeSignatureObject): Boolean {
        return setLooperTimeSignature(handle, timeSignatureObject)
    }

    override fun setMidiThruToggle(isOn: Boolean): Boolean {
        if (!isConnected) return false
        return setMidiThruToggle(handle, isOn)
    }

    override fun setPresetVolumeNormalizationTarget(target: Int): Boolean {
        return setPresetVolumeNormalizationTarget(handle, target)
    }

    open fun setSerialNumber(sn: String) {
        if (!isConnected) return
        setSerialNumber(handle, sn)
    }

    override fun switchControlPedalProfileSlot(slot: Int): Boolean {
        return switchControlPedalProfileSlot(handle, slot)
    }

    open fun switchModule(old: String, new: String) {
        if (!isConnected) return
        switchModule(handle, encodeDspId(old), encodeDspId(new))
    }

    /**
     * Needs the finder's current device and its firmware version; without either it returns false.
     * Firmware older than fw15 counts as unlocked and returns true with no hardware call.
     * Otherwise a token is built, encrypted, and sent to the native unlockHardware. On failure, an
     * exception is recorded only if reportFailure is set. There is no isConnected check here.
     */
    override fun unlockPaidContent(purchasedProducts: List<PaidProduct>, reportFailure: Boolean): Boolean {
        val device = deviceFinder.currentJamUpDevice ?: return false
        val fwVersion = device.fwVersion ?: return false
        if (Version(fwVersion).isLessThan(FxCompatibility.fw15)) {
            return true
        }
        // A new encryptor is created per call. The IV and key seed are read from the same instance
        // that encrypted the token, so all three values sent together come from one encryption.
        val workflow = AesEncryptor()

        val key = PGWebConfig.PackJimihendrixCryptoToken.value()
        val cipherReps = purchasedProducts.map { it.cipherRepresentation }
        // The token suffix is this sum padded to at least four digits. For example,
        // representations 3 and 12 sum to 15 and give "0015". A sum above 9999 adds more digits,
        // because %04d only sets a minimum width.
        val count = cipherReps.sum()
        // When HwLockChecker reports blocked, the fixed paidContentToken replaces the config value
        // plus count.
        val token = if (HwLockChecker.isBlocked()) paidContentToken else key + "%04d".format(count)
        Logger.instance.d("[RemoteDevice][unlockPaidContent] token = <redacted>")
        val cypherToken = workflow.encrypt(token)
        val ret = unlockHardware(
            handle,
            workflow.getIv(),
            workflow.getKeySeed(),
            cypherToken
        )
        Logger.instance.d("[RemoteDevice][unlockPaidContent] isPaidContentUnlockAlwaysFail = ${HwLockChecker.isBlocked()}, result = $ret")

        // Failure is reported to Crashlytics only when the caller asks for it; the Boolean result
        // is returned either way.
        if (!ret && reportFailure) {
            val e = ArtistPackUnlockFailedException()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return ret
    }

    /**
     * Synchronized on this instance, so concurrent pushes do not interleave their upload and
     * switch steps. The preset goes to slot 127, and the switch runs only if the upload returned
     * true, because && short-circuits. Unlike switchPreset, currentPresetSlotStates is not updated
     * here.
     */
    @Synchronized
    open fun pushEditingPreset(type: PresetType, jsonContent: String): Boolean {
        if (!isConnected) return false
        val supported = sparkType.getDordaZoTypes().contains(type)
        if (!supported) return false
        return uploadPreset(
            handle,
            type.value,
            127,
            encodeJson(jsonContent)
        ) && switchPreset(handle, type.value, 127)
    }

    override fun switchBank(dordaZoIndex: Int): Boolean? {
        if (!isConnected) return null
        return switchBank(handle, dordaZoIndex)
    }

    /**
     * All DSP ids pass through this single mapping before reaching the native side.
     */
    private fun encodeDspId(dspId: String): String {
        return AutoWahConverter.mapAutoDspId(dspId)
    }

    /**
     * Returns null when disconnected and false for unsupported types or out-of-range slots.
     * DordaZo types must appear in sparkType.getDordaZoTypes(), and their slot must fall inside
     * getPresetIndexRange() or equal 127. With a range of 0..3, slot 4 returns false, while slot
     * 127 goes to the hardware. VelvaNix is checked against its own range, and every other type
     * returns false.
     */
    override fun switchPreset(type: PresetType, slot: Int): Boolean? {
        if (!isConnected) return null
        val hardwarePresetType = type
        return when (hardwarePresetType) {
            PresetType.DordaZo1,
            PresetType.DordaZo2 -> {
                val dordaZoTypes = sparkType.getDordaZoTypes()
                val supported = dordaZoTypes.contains(type)
                if (!supported) {
                    return false
                }

                val validSlotRange = sparkType.getPresetIndexRange()
                if (slot > validSlotRange.last || slot < validSlotRange.first) {
                    // 127 is the preview slot and is always accepted
                    if (slot != 127) {
                        return false
                    }
                }
                val ret = switchPreset(handle, type.value, slot)
                if (ret) {
                    // The slot is cached locally only after the hardware confirms the switch, so a
                    // failed switch leaves the previous slot recorded.
                    currentPresetSlotStates[type.toDordaZoIndex()].slot = slot
                }
                return ret
            }
            PresetType.VelvaNix -> {
                val validSlotRange = JamUpConst.velvaNixSlotRange()
                if (slot > validSlotRange.last || slot < validSlotRange.first) {
                    return false
                }
                // VelvaNix switches do not touch currentPresetSlotStates, and slot 127 is not
                // accepted for VelvaNix.
                switchPreset(handle, type.value, slot)
            }
            else -> false
        }
    }

    /**
     * Converts app-side preset JSON to the hardware form expected by the native upload calls and
     * by the checksum computation.
     */
    private fun encodeJson(json: String): String {
        return AutoWahConverter.toHardware(json)
    }

    /**
     * Applies the same type and slot rules as switchPreset. The JSON is encoded before the type is
     * checked, even when the request is then rejected. Unlike switchPreset, it never changes
     * currentPresetSlotStates.
     */
    override fun uploadPreset(type: PresetType, slot: Int, jsonContent: String, isPreview: Boolean): Boolean {
        this.isPreview = isPreview
        if (!isConnected) return false

        val fwCompatibleJson = encodeJson(jsonContent)

        return when (type) {
            PresetType.DordaZo1,
            PresetType.DordaZo2 -> {
                val dordaZoTypes = sparkType.getDordaZoTypes()
                val supported = dordaZoTypes.contains(type)
                if (!supported) {
                    return false
                }

                val validSlotRange = sparkType.getPresetIndexRange()
                if (slot > validSlotRange.last || slot < validSlotRange.first) {
                    // 127 is the preview slot and is always accepted
                    if (slot != 127) {
                        return false
                    }
                }
                uploadPreset(handle, type.value, slot, fwCompatibleJson)
            }
            PresetType.VelvaNix -> {
                val validSlotRange = JamUpConst.velvaNixSlotRange()
                if (slot > validSlotRange.last || slot < validSlotRange.first) {
                    return false
                }
                uploadPreset(handle, type.value, slot, fwCompatibleJson)
            }
            else -> false
        }
    }

    override fun wifiStatusReadRequest(): WifiStatusParamObject {
        return wifiStatusReadRequest(handle)
    }

    /**
     * The !! turns a null conversion result into a NullPointerException for callers of
     * downloadPreset.
     */
    private fun transformJson(json: String): String {
        return AutoWahConverter.fromHardware(json)!!
    }

    /**
     * Per-chain variants take dordaZoIndex to address one chain. Their guard and id mapping match
     * the single-chain overloads above.
     */
    override fun getDspBlockStatus(dspID: String, dordaZoIndex: Int): Int? {
        if (!isConnected) return null
        return getDspBlockStatus(handle, encodeDspId(dspID), dordaZoIndex)
    }

    override fun setDspBlockStatus(
        dspID: String,
        status: Byte,
        dordaZoIndex: Int
    ): Boolean? {
        if (!isConnected) return null
        return setDspBlockStatus(
            handle,
            encodeDspId(dspID),
            status,
            dordaZoIndex
        )
    }

    override fun setDspParameter(
        dspID: String,
        param: Int,
        value: Float,
        dordaZoIndex: Int
    ): Boolean? {
        if (!isConnected) return null
        return setDspParameter(
            handle,
            encodeDspId(dspID),
            param,
            value,
            dordaZoIndex
        )
    }

    /**
     * The native call is launched on scope and this method returns at once, with no result and no
     * isConnected check. The scope's single-parallelism IO dispatcher keeps these calls from
     * running at the same time as one another.
     */
    override fun setPedalStatus(
        dspId: String,
        enabled: Boolean,
        dordaZoIndex: Int
    ) {
        scope.launch {
            setPedalEnabled(handle, encodeDspId(dspId), enabled, dordaZoIndex)
        }
    }

    open fun switchModule(old: String, new: String, dordaZoIndex: Int) {
        if (!isConnected) return
        switchModule(
            handle,
            encodeDspId(old),
            encodeDspId(new),
            dordaZoIndex
        )
    }

    /**
     * Applies the same -1.0f failure sentinel as the single-chain overload, expressed with takeIf.
     */
    override fun getDspParameter(dspID: String, param: Int, dordaZoIndex: Int): Float? {
        if (!isConnected) return null
        return getDspParameter(
            handle,
            encodeDspId(dspID),
            param,
            dordaZoIndex
        ).takeIf { it != -1.0f }
    }

    /**
     * Not cached. Each read and each write goes straight to the native object.
     */
    override var tunerStatus: Boolean
        get() {
            return getTunerEnabled(handle)
        }
        set(value) {
            setTunerEnabled(handle, value)
        }

    /**
     * Returns the handle that every other external call on this instance receives.
     */
    private external fun createPGDevice(device: BluetoothDevice): Long

    private external fun getChecksum(handle: Long, slot: IntArray): Array<DownloadPresetChecksumObject>

    private external fun downloadPreset(handle: Long, type: Int, slot: Int): String

    private external fun getControlPedalProfile(handle: Long, slot: Int): ControlPedalProfileObject

    private external fun getDeviceName(handle: Long): String

    private external fun getDspBlockStatus(handle: Long, dspId: String): Int

    private external fun getDspParameter(handle: Long, dspId: String, parameter: Int): Float

    private external fun getFirmwareStatus(handle: Long): Byte

    /**
     * May return null, which firmwareVersion reports as "--".
     */
    private external fun getFirmwareVersion(handle: Long): ByteArray?

    private external fun getCurrentSlot(handle: Long): IntArray

    /**
     * May return null or an empty array, in which case requestCurrentPresetSlotStates falls back
     * to getCurrentSlot.
     */
    private external fun getCurrentPresetStates(handle: Long, dordaZoIndexes: IntArray): Array<PresetSlotState>?

    private external fun getLooperProject(handle: Long): LooperProjectObject

    private external fun registerPassiveDelegate(handle: Long, delegate: DevicePassiveDelegate)

    private external fun sendPlainData(handle: Long, data: ByteArray)

    private external fun switchModule(handle: Long, oldDspId: String, newDspId: String)

    private external fun uploadPreset(handle: Long, type: Int, slot: Int, jsonContent: String): Boolean

    private external fun switchPreset(handle: Long, type: Int, slot: Int): Boolean

    /**
     * Receives the IV, key seed and encrypted token produced by AesEncryptor in unlockPaidContent.
     */
    private external fun unlockHardware(handle: Long, iv: ByteArray, keySeed: ByteArray, encryptedValSeed: ByteArray): Boolean

    private external fun updateSettingInfo(
        handle: Long,
        voiceGuideEnabled: Boolean,
        autoStandBy: Int,
        autoShutdown: Int,
        audioJackMode: Int
    ): Boolean

    private external fun getSettingInfo(handle: Long): SettingInfoObject?

    private external fun setExpressionPedalTarget(
        handle: Long,
        targetPointer: Int
    ): Boolean

    private external fun getExpressionPedalTarget(handle: Long): Int

    private external fun setExpressionPedalCustomMaxVolume(
        handle: Long,
        maxVolume: Float
    ): Boolean

    private external fun getExpressionPedalCustomMaxVolume(
        handle: Long
    ): Float

    private external fun setChannelVolume(
        handle: Long,
        inOutIndex: Int,
        volume: Float
    ): Boolean

    private external fun getChannelVolume(
        handle: Long,
        inOutIndex: Int
    ): Float

    private external fun setInOutChannelLink(handle: Long, inOutIndex: Int, isOn: Boolean): Boolean

    /**
     * Returns 0, 1 or another code; see toBooleanResult.
     */
    private external fun getInOutChannelLink(handle: Long, inOutIndex: Int): Int

    private external fun setInOutChannelPan(handle: Long, inOutIndex: Int, pan: Float): Boolean

    private external fun getInOutChannelPan(handle: Long, inOutIndex: Int): Float

    private external fun setInOutChannelMute(handle: Long, inOutIndex: Int, isMute: Boolean): Boolean

    private external fun getInOutChannelMute(handle: Long, inOutIndex: Int): Boolean

    private external fun getLineOutAutoMuted(handle: Long): Boolean

    private external fun setLineOutAutoMuted(handle: Long, isAutoMuted: Boolean): Boolean

    private external fun setLineOutBehavior(handle: Long, behavior: Int, leftVolume: Float, rightVolume: Float): Boolean

    private external fun getLineOutBehavior(handle: Long): LineOutBehaviorParamObject

    private external fun wifiStatusReadRequest(handle: Long): WifiStatusParamObject

    private external fun enableWifiRequest(handle: Long, enable: Boolean): Int

    private external fun setMidiThruToggle(handle: Long, isOn: Boolean): Boolean

    private external fun getMidiThruToggle(handle: Long): Boolean

    private external fun setLooperAction(handle: Long, action: Int): Boolean

    /**
     * Returns -1 when there is no action; see looperAction.
     */
    private external fun getLooperAction(handle: Long): Int

    private external fun setLooperTimeSignature(handle: Long, timeSignatureObject: LooperTimeSignatureObject): Boolean

    private external fun getLooperTimeSignature(handle: Long): LooperTimeSignatureObject

    private external fun setPresetVolumeNormalizationTarget(handle: Long, targetValue: Int): Boolean

    private external fun getPresetVolumeNormalizationTarget(handle: Long): Int

    private external fun setImpedanceModes(handle: Long, modes: Array<ImpedanceMode?>): Boolean

    private external fun getImpedanceModes(handle: Long, channelIndex: IntArray): Array<ImpedanceMode>

    private external fun setControlPedalDrumMute(handle: Long, toMuted: Boolean): Boolean

    private external fun setControlPedalProfile(
        handle: Long,
        profile: ControlPedalProfileObject
    ): Boolean

    private external fun getControlPedalLooperMode(handle: Long): Boolean

    private external fun getControlPedalAnalogPortState(handle: Long, port: Int): Boolean

    private external fun getControlPedalCurrentProfileSlot(handle: Long): Int

    private external fun getControlPedalConnectionState(handle: Long): Boolean

    private external fun switchControlPedalProfileSlot(handle: Long, slot: Int): Boolean

    private external fun enterFirmwareUpdateModeRequest(handle: Long, forRunningApp: Boolean): Boolean

    private external fun enableControlPedalConnection(handle: Long, toEnabled: Boolean): Boolean

    private external fun enableInOutChannelVolumeMessage(handle: Long, enabled: Boolean): Boolean

    private external fun requestControlPedalExpCalibration(
        handle: Long,
        index: Int,
        action: Int
    ): Boolean

    private external fun forgetWifiConnectionRequest(handle: Long): Boolean

    private external fun getControlPedalSystemState(handle: Long): ControlPedalSystemStateObject

    private external fun enableWifiProvisioningBLE(handle: Long, isEnabled: Boolean): Boolean

    private external fun getSystemInfo(handle: Long): SystemInfoObject?

    private external fun resetFactory(handle: Long): Boolean

    private external fun resetToHardwareSlot(handle: Long)

    private external fun setCabSimBypass(
        handle: Long,
        isBypass: Boolean
    ): Boolean

    private external fun getCabSimBypass(handle: Long): Boolean

    private external fun getSignalInputStates(handle: Long, channelIndexes: IntArray): Array<SignalInputState>

    private external fun getEQ(handle: Long): IntArray

    private external fun setEQ(handle: Long, eqValue: IntArray): Int

    /**
     * Called from the init block and takes no handle.
     */
    private external fun didOpen()

    /**
     * Public entry for raw inbound bytes. Process forwards to it with this instance's handle.
     */
    external fun handleMessage(handle: Long, data: ByteArray)

    private external fun syncChecksum(handle: Long, dordaZoIndex: Int): Array<DownloadPresetChecksumObject>

    private external fun uploadBpmValue(handle: Long, bpmValue: Float): Boolean

    private external fun computeChecksumInCpp(jsonString: String): Int

    private external fun getBLESSID(handle: Long): String

    private external fun setBLESSID(handle: Long, ssid: String)

    private external fun setDeviceName(handle: Long, deviceName: String)

    private external fun getSerialNumber(handle: Long): String?

    private external fun setSerialNumber(handle: Long, sn: String)

    private external fun setPedalEnabled(handle: Long, dspId: String, enabled: Boolean, dordaZoIndex: Int)

    private external fun switchModule(
        handle: Long,
        oldDspId: String,
        newDspId: String,
        dordaZoIndex: Int
    )

    private external fun getDspBlockStatus(handle: Long, dspId: String, dordaZoIndex: Int): Int

    private external fun getDspParameter(
        handle: Long,
        dspId: String,
        parameter: Int,
        dordaZoIndex: Int
    ): Float

    private external fun setDspBlockStatus(handle: Long, dspId: String, status: Byte): Boolean

    private external fun setDspBlockStatus(
        handle: Long,
        dspId: String,
        status: Byte,
        dordaZoIndex: Int
    ): Boolean

    private external fun setDspParameter(handle: Long, dspId: String, parameter: Int, value: Float): Boolean

    private external fun setDspParameter(
        handle: Long,
        dspId: String,
        parameter: Int,
        value: Float,
        dordaZoIndex: Int
    ): Boolean

    private external fun setTunerEnabled(handle: Long, enabled: Boolean)

    private external fun getTunerEnabled(handle: Long): Boolean

    private external fun setGainRatio(handle: Long, value: Float): Boolean

    private external fun switchBank(handle: Long, value: Int): Boolean

    /**
     * Inbound bytes are handed to the native parser together with this instance's handle.
     */
    override fun Process(data: ByteArray) {
        handleMessage(handle, data)
    }

    /**
     * The JSON is encoded before hashing, so the checksum covers the same text that uploadPreset
     * sends to the device.
     */
    open fun computeChecksumLocally(jsonString: String): Int {
        return computeChecksumInCpp(encodeJson(jsonString))
    }

    open fun syncChecksum(dordaZoIndex: Int): Array<DownloadPresetChecksumObject> {
        return syncChecksum(handle, dordaZoIndex)
    }

    /**
     * Writes raw bytes through the connection and returns whatever sendBytes reports.
     */
    fun Send(byteArray: ByteArray): Int {
        return connection.sendBytes(byteArray)
    }

    /**
     * The finder is reset first. If the finder's context lacks Bluetooth permission, this returns
     * without invoking the callback, so the caller receives no ConnectionState. The permission
     * check uses deviceFinder.context, not the context argument.
     */
    fun connect(
        context: Context,
        callback: (ConnectionState) -> Unit
    ) {
        deviceFinder.reset()

        if (!deviceFinder.context.hasBluetoothPermission()) return

        connectInternal(context, callback)
    }

    /**
     * Passes this instance to the connection, and routes the result through onConnectResult so the
     * passive delegate is registered before the callback runs.
     */
    private fun connectInternal(
        context: Context,
        callback: ((ConnectionState) -> Unit)?
    ) {
        Logger.instance.i("Will connect to spark")
        connection.connect(context, this) { result ->
            onConnectResult(this, callback, result)
        }
    }

    /**
     * The delegate is notified before the connection is closed.
     */
    override fun disconnect() {
        passiveDelegate.onDisconnect()
        connection.disconnect()
    }

    /**
     * Not supported here. It always returns false, and subclasses may override it.
     */
    override fun downloadPresetTo(
        type: PresetType,
        slot: Int,
        context: Context?
    ): Boolean = false

    /**
     * Equal to a BluetoothDevice with the same address, or to a RemoteDevice wrapping an equal
     * device. Anything else falls back to identity. The BluetoothDevice comparison only holds in
     * this direction, because BluetoothDevice.equals does not know about this class.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is BluetoothDevice -> address == other.address
            is RemoteDevice -> this === other || this.device == other.device
            else -> super.equals(other)
        }
    }

    /**
     * Reads the Bluetooth address each time; systemInfo and equals use this value.
     */
    override val address: String get() {
        return device.address
    }

    /**
     * Returns null when disconnected, and an empty map if no slot states are available. For each
     * slot state, the editing preset type at that state's dordaZoIndex is looked up and slot 0 is
     * downloaded. The result is stored with the state's slot and edit flag. For example, a state
     * (index 0, slot 2, edited) becomes types[0] mapped to PresetSlotData(2, json, true). Types
     * whose download returns null are left out.
     */
    fun getCurrentPreset(): Map<PresetType, PresetSlotData>? {
        if (!isConnected) return null
        val hardwarePresetTypes = sparkType.getEditingPresetTypes()
        val currentSlotStates = requestCurrentPresetSlotStates() ?: arrayOf()
        val map = mutableMapOf<PresetType, PresetSlotData>()
        currentSlotStates.forEach {
            val presetType = hardwarePresetTypes[it.dordaZoIndex]
            val isEdited = it.isEdited
            val presetJson = downloadPreset(presetType, 0)
            if (presetJson != null) {
                map[presetType] = PresetSlotData(it.slot, presetJson, isEdited)
            }
        }
        return map
    }

    override fun getEQValue(): IntArray? {
        return getEQ(handle)
    }

    /**
     * Always "--". The device's actual version string is built by firmwareVersion.
     */
    override val fwVersion: String get() {
        return "--"
    }

    /**
     * Hashes the wrapped device, consistent with the RemoteDevice branch of equals.
     */
    override fun hashCode(): Int {
        return device.hashCode()
    }

    /**
     * Asks the connection on every read. Nothing caches the value, so it can change between two
     * calls in the same method.
     */
    val isConnected: Boolean
        get() = connection.isConnected()

    override fun setBpmValue(value: Float): Boolean? {
        return uploadBpmValue(handle, value)
    }

    override fun setEQValue(eqValue: IntArray): Int {
        return setEQ(handle, eqValue)
    }

    override fun setSetting(
        isVoiceGuideEnabled: Boolean,
        autoStandByTime: Int,
        autoShutDownTime: Int,
        audioJackMode: Int
    ): Boolean {
        return updateSettingInfo(handle, isVoiceGuideEnabled, autoStandByTime, autoShutDownTime, audioJackMode)
    }

    /**
     * Maps the native 0 and 1 codes to Booleans. Any other code, such as 2, is logged as an error
     * and becomes null.
     */
    private fun toBooleanResult(value: Int): Boolean? = when (value) {
        0 -> false
        1 -> true
        else -> {
            Logger.instance.e("[JamUpDevice] JNI result failed: $value")
            null
        }
    }
}
