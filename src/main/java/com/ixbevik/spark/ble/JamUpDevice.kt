/*
 * Represents one remote amp over Bluetooth and copies its presets into local storage.
 * downloadDeviceInfo runs the whole sync in a launched scope. It first sets the name and serial
 * number and saves the serial to preferences under the device address. Then, for every preset type
 * and index, it either compares checksums or downloads every preset, depending on the firmware
 * version. Each download goes through downloadPresetTo, which parses the preset into a
 * DevicePreset and saves it. The companion object holds shared Version instances that callers use
 * as firmware thresholds.
 */
package com.ixbevik.spark.ble

import app.analytics.AnalyticsEvents
import android.bluetooth.BluetoothDevice
import android.content.Context
import app.ble.support.DeviceUUID
import app.ble.support.defaultProfile
import com.ixbevik.spark.architecture.model.data.Version
import com.ixbevik.spark.architecture.model.data.isGreaterOrEqualTo
import com.ixbevik.spark.preset.DevicePreset
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.ScopeLauncher
import app.prefs.sparkPreferences
import logging.Logger

class JamUpDevice(
    device: BluetoothDevice,
    name: String,
    audioBleAddress: String,
    bluetoothType: BluetoothType,
    deviceFinder: JamUpDeviceFinder
) : RemoteDevice(device, name, audioBleAddress, bluetoothType, deviceFinder) {

    /**
     * Every instance reports the same default profile UUID, whatever amp type it is.
     */
    override val uuid: DeviceUUID
        get() = defaultProfile


    /**
     * Reads the lazily cached value, so the inherited firmwareVersion is read only once, on first
     * access.
     */
    override val fwVersion: String
        get(){
            return _fwVersion
        }

    override val serialNo: String
        get() = _serialNo

    override val numOfSlot: Int
        get() = _numOfSlot

    /**
     * Because of lazy, a firmware version reported after the first read is never seen through
     * fwVersion.
     */
    private val _fwVersion by lazy { firmwareVersion }
    /**
     * Runs after the superclass constructor, so sparkType must already be set up there.
     */
    private val _numOfSlot = sparkType.getTotalSlotCount()
    /**
     * Holds the same placeholder that defaultSerialNumber returns until downloadDeviceInfo
     * replaces it.
     */
    private var _serialNo: String = "--"

    /**
     * Returns true only when preset JSON arrives, is parsed and is saved. A null JSON or any
     * exception from parsing, rendering or saving gives false.
     */
    override fun downloadPresetTo(
        type: JamUpConst.PresetType,
        slot: Int,
        context: Context?
    ): Boolean {
        return try {
            val json = downloadPreset(type, slot)
            if (json != null ) {
                val preset = DevicePreset(this, type, slot).apply { parseContent(json) }
                // With a null context the preset is saved without a thumbnail.
                if ( context != null )  preset.thumbnail = preset.renderIcon(context)
                preset.save()
                true
            } else {
                Logger.log("Cannot download preset for slot $slot")
                false
            }
        } catch (e: Exception) {
            Logger.warn("$e")
            false
        }

        // downloadPreset return perset json string

    }

    override fun disconnect() {
        super.disconnect()
    }


    /**
     * Returns at once, because the work runs in the launched scope. A false result from onProgress
     * stops the sync only at the first two checkpoints. Later return values are ignored.
     */
    fun downloadDeviceInfo(
        context: Context,
        onProgress: ( percent: Float, message:String) -> Boolean
    ) {
        ScopeLauncher.launchInScope {
            var progress = 0f

            name = deviceName ?: "Unknown Device"
            progress += 0.1f
            if (!onProgress( progress, "Device Name")) return@launchInScope

            val dordaZoTypeList = sparkType.getDordaZoTypes()
            // 0.1 is already used and 0.1 is kept for the end, so 0.8 is spread over every preset.
            // For example, 4 slots and 2 types give 0.8 / 8 = 0.1 per preset.
            val progressUnit = (1f - progress - 0.1f) / (numOfSlot * dordaZoTypeList.size)

            // Falls back to fakeSerialNumber when the device reports no serial. commit() writes
            // the preference synchronously, before progress is reported.
            _serialNo = serialNumber ?: fakeSerialNumber
            context.sparkPreferences().edit().putString(address, serialNo).commit()
            if (!onProgress( progress, "SN Ready")) return@launchInScope
            dordaZoTypeList.forEach { type ->
                val range = sparkType.getPresetIndexRange()

                if (Version(fwVersion).isGreaterOrEqualTo(getVersion1_4_3_113())) {
                    // The checksum list is fetched once per type and then shared by every index in
                    // the range.
                    val checksumObjectArray =
                        if (sparkType.hasBleConnection()) syncChecksum(type.toDordaZoIndex())
                        else getChecksum(range.toList().toIntArray())
                    range.forEach { index ->
                        var retry = 5
                        // Allows up to 5 attempts. compareChecksumAndDownloadPreset returns false
                        // only when a needed download failed, so a matching checksum ends the loop
                        // after one pass.
                        while (retry > 0) {
                            val r =
                                compareChecksumAndDownloadPreset( checksumObjectArray, type, index, context )
                            if (r) retry = 0
                            else retry--
                        }
                        // Progress advances even when all five attempts failed.
                        progress += progressUnit
                        onProgress(progress, "Preset $index Downloaded")
                    }
                } else {
                    Logger.debug( "Checksum command is not supported.")
                    // Download results are ignored here, so a failed slot is not retried.
                    range.forEach { index ->
                        downloadPresetTo(type, index, context)
                        progress += progressUnit
                        onProgress(progress, "Preset $index Downloaded")
                    }
                }
            }
            // A null response keeps the previous slot states.
            val newStates = requestCurrentPresetSlotStates()
        if (newStates != null) currentPresetSlotStates = newStates
            progress = 1f
            onProgress(progress, "Current Slot is $currentPresetSlotStates")
        }
    }

    /**
     * Takes the first checksum entry whose slot equals presetIndex. With no entry, a null checksum
     * array or no cached content, it downloads and returns the download's result. Otherwise it
     * compares a locally computed checksum with the device's checksum. On a mismatch it downloads
     * the preset. If that fails, it uploads the cached JSON back to the device and logs an
     * analytics event when the upload also fails.
     */
    private fun compareChecksumAndDownloadPreset(
        arrayOfChecksum: Array<DownloadPresetChecksumObject>?,
        presetType: JamUpConst.PresetType,
        presetIndex: Int,
        context: Context
    ): Boolean{
        // check checksum is same or not
        var checkSumObject: DownloadPresetChecksumObject? = null
        arrayOfChecksum?.forEach {
            // With duplicate entries for one slot, only the first is used.
            if (checkSumObject == null && it.slot == presetIndex){ checkSumObject = it}
        }
        val cached = DevicePreset(this, presetType, presetIndex).readContent()

        return if (checkSumObject == null
            || cached == null
            || cached.isEmpty()
        ) { downloadPresetTo(presetType, presetIndex, context )
        }  else {
            val checksum = computeChecksumLocally(cached)
            Logger.debug( "precompute checksum = $checksum, checksum from device = ${checkSumObject!!.checksum}")
            if (checkSumObject!!.checksum != checksum) {
                val r = downloadPresetTo(presetType, presetIndex, context )
                Logger.debug( "[JamUpDevice][compareChecksumAndDownloadPresets] index = $presetIndex, download result = $r")
                if (!r) {
                    cached.let {
                        val b = uploadPreset( presetType, presetIndex, it, false )
                        Logger.debug( "[JamUpDevice][compareChecksumAndDownloadPresets] The preset downloading was failed, the cached json will be uploaded. Upload result = $b")
                        if (!b)
                            AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.syncPresetError(serialNo, presetIndex.toString()))
                    }
                }
            }
            // Returns true once a cached copy and a checksum entry exist, even if the download and
            // the upload both failed. This ends the caller's retry loop.
            true
        }
    }



    /**
     * Each getter returns the same shared Version instance. Getters are functions, so their place
     * relative to the property declarations has no effect once the companion is initialized.
     */
    companion object {
        private val VERSION_0_1_2_210 = Version("0.1.2.210")

        private val VERSION_1_4_3_113 = Version("1.4.3.113")
        private val VERSION_1_5_4_102 = Version("1.5.4.102")
        private val VERSION_1_6 = Version("1.6")
        private val VERSION_1_9_2_34 = Version("1.9.2.34")
        private val VERSION_1_13_0_189 = Version("1.13.0.189")
        private val VERSION_2_1_4_92 = Version("2.1.4.92")

        private val VERSION_2_4_4_157 = Version("2.4.4.157")

        private val VERSION_2_4_0_0 = Version("2.4.0.0")
        private val VERSION_2_3_0_0 = Version("2.3.0.0")
        private val VERSION_1_16_1_60 = Version("1.16.1.60")

        private val VERSION_2_7_4_0 = Version("2.7.4.0")

        private val VERSION_2_8_1_0 = Version("2.8.1.0")


        fun getVersion255_255_255_255() = VERSION_255_255_255_255

        /** The serial number shown until the amp reports its own. */
        fun defaultSerialNumber() = "--"

        fun getVersion1_6() = VERSION_1_6

        fun getVersion1_9_7_246() = VERSION_1_9_7_246


        fun getVersion2_3_0_0() = VERSION_2_3_0_0

        fun getVersion2_8_1_0() = VERSION_2_8_1_0

        fun getVersion1_13_0_189() = VERSION_1_13_0_189
        fun getVersion1_14_0_203() = VERSION_1_14_0_203

        fun getVersion2_1_4_92() = VERSION_2_1_4_92
        private val VERSION_1_14_0_203 = Version("1.14.0.203")

        fun getVersion2_4_4_157() = VERSION_2_4_4_157


        fun getVersion2_7_4_0() = VERSION_2_7_4_0

        fun getVersion1_11_2_75() = VERSION_1_11_2_75

        fun getVersion1_16_1_60() = VERSION_1_16_1_60

        fun getVersion2_4_0_0() = VERSION_2_4_0_0
        private val VERSION_255_255_255_255 = Version("255.255.255.255")

        /**
         * downloadDeviceInfo uses this as the threshold for checksum-based syncing.
         */
        fun getVersion1_4_3_113() = VERSION_1_4_3_113


        private val VERSION_1_9_7_246 = Version("1.9.7.246")

        private val VERSION_1_11_2_75 = Version("1.11.2.75")


        fun getVersion1_9_2_34() = VERSION_1_9_2_34

        fun getVersion0_1_2_210() = VERSION_0_1_2_210


        fun getVersion1_5_4_102() = VERSION_1_5_4_102

        // The first commit names no minimum firmware for these types: the earliest version above
        // stands for it, so every firmware they report counts as supported.
        fun getProMinFirmwareVersion() = VERSION_0_1_2_210

        fun getEdgeMinFirmwareVersion() = VERSION_0_1_2_210

        // Nor for the custom wah, nor for the amps that a Spark Control X drives.
        fun customWahVersion() = VERSION_0_1_2_210

        fun minSpark40Version() = VERSION_0_1_2_210

        fun minSparkMiniVersion() = VERSION_0_1_2_210

        fun minSparkGoVersion() = VERSION_0_1_2_210

        fun getSpark2MinFirmwareVersion() = VERSION_0_1_2_210

        // The first commit names no minimum firmware for these settings either, so the earliest
        // version stands for each and every firmware counts as supporting them.
        fun minEqScenarioVersion() = VERSION_0_1_2_210

        fun minLineOutVolumeLinkVersion() = VERSION_0_1_2_210

        fun minPresetVolumeNormalizationVersion() = VERSION_0_1_2_210

        // Nor for the tuner that a foot switch opens: every firmware counts as having it.
        fun minTunerFwVersion() = VERSION_0_1_2_210

        // No minimum firmware for the Wi-Fi update is named: the sentinel version stands for it, so
        // only the multi-bank devices, checked before this, take the Wi-Fi update.
        fun requiredFirmwareVersion() = VERSION_255_255_255_255

        // Used as the serial number when the device reports none
        var fakeSerialNumber = "DFLTSPARK0001NA"
            /**
             * Can be changed only from inside the companion object. Other code can read it but not
             * assign it.
             */
            private set


    }

}
