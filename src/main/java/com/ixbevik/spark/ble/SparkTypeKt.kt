/*
 * Describes each SparkType device's capabilities with extension functions built on plain `when`
 * tables: transport, bank and slot layout, preset types and labels, icons, firmware version keys
 * and control support. Several answers are derived from others. getTotalSlotCount multiplies
 * getSlotsPerBank by getChannelCount, and getPresetIndexRange and getBankIndex build on those.
 * isBleType, isBleCapable, hasBleConnection and supportsTransport all rest on isSppDevice, which
 * checks membership in SparkType.gen1. A new enum value must be added to getDeviceIconRes,
 * getFirmwareVersion and getDisplayName, which have no else branch, but it silently takes the else
 * branch everywhere else.
 */
package com.ixbevik.spark.ble

import android.content.Context
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.Version
import com.ixbevik.spark.architecture.model.data.isGreaterOrEqualTo
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlType
import com.ixbevik.spark.architecture.view.widget.getCableImageRes
import com.ixbevik.spark.ble.JamUpConst.PresetType
import com.ixbevik.spark.ble.JamUpConst.SparkType
import com.ixbevik.spark.config.SparkAppConfig
import com.ixbevik.spark.utilities.AppConfig

/**
 * Gives Java callers a static hasPresetTypeOf(sparkType, type) that forwards to the extension
 * below.
 */
@JvmName("hasPresetTypeOf")
fun hasPresetType(sparkType: SparkType, type: PresetType): Boolean = sparkType.hasPresetType(type)

fun SparkType.hasPresetType(type: PresetType): Boolean {
    // Accepts a type from either the normal or the editing list, so SPARK_PRO and SPARK_EDGE
    // accept the "2" variants while every other type accepts only DordaZo1 and EditingDordaZo1.
    return type in this.getDordaZoTypes() || type in this.getEditingPresetTypes()
}

fun SparkType.isUnsupported(): Boolean {
    return false
}

fun SparkType.getEditingPresetTypes(): List<PresetType> {
    return when (this) {
        // Same split as getDordaZoTypes and getDualChainCount: only these two types get a second
        // editing preset.
        SparkType.SPARK_PRO,
        SparkType.SPARK_EDGE,
            -> listOf(
            PresetType.EditingDordaZo1,
            PresetType.EditingDordaZo2,
        )

        else -> listOf(
            PresetType.EditingDordaZo1,
        )
    }
}

fun SparkType.isSpecialDevice(): Boolean {
    return this in SparkType.looperTypes
}

/**
 * Single-channel devices always report bank 0. Otherwise integer division applies, so on SPARK_2
 * (4 per bank) index 5 gives bank 1, and on SPARK_PEDAL (3 per bank) index 2 gives 0 and index 3
 * gives 1; indices past the range are not rejected.
 */
fun SparkType.getBankIndex(presetIndex: Int): Int {
    return if (getChannelCount() == 1) {
        0
    } else {
        presetIndex / getSlotsPerBank()
    }
}

fun SparkType.isControlledBySparkControl(): Boolean {
    return when (this) {
        SparkType.SPARK_PRO,
        SparkType.SPARK_2,
        SparkType.SPARK_EDGE,
        SparkType.SPARK_PEDAL,
            -> true

        else -> false
    }
}

fun SparkType.getBankNames(
    context: Context,
): List<String> {
    // Returns one name per channel, so the list size matches getChannelCount; only the single-bank
    // name is localized.
    return if (getChannelCount() == 2) {
        listOf(
            "HW Bank A",
            "HW Bank B",
        )
    } else {
        listOf(context.resources.getString(R.string.hw_bank_default))
    }
}

fun SparkType.isAdvancedModel(): Boolean {
    return when (this) {
        SparkType.SPARK_NEO,
        SparkType.SPARK_NEO_CORE,
        SparkType.SPARK_PEDAL,
            -> true

        else -> false
    }
}

fun SparkType.getPresetNames(
    vai: Boolean,
): List<String> {
    return when (this) {
        SparkType.SPARK_MINI -> {
            // vai only matters for SPARK_MINI; every other type ignores it.
            if (vai) JamUpConst.gainNames else JamUpConst.modeNames
        }

        SparkType.SPARK_GO -> JamUpConst.slotChannels

        SparkType.SPARK_PRO -> JamUpConst.sideIds

        SparkType.SPARK_2 -> JamUpConst.sideLabels

        SparkType.SPARK_EDGE -> JamUpConst.sideTags

        SparkType.SPARK_NEO -> JamUpConst.channelIds

        SparkType.SPARK_PEDAL -> JamUpConst.sideNamesNoFourth

        else -> JamUpConst.channelNames
    }
}

fun SparkType.isBleCapable(): Boolean {
    return isBleType()
}

/**
 * No else branch, so every SparkType must be listed here; NONE shares the SPARK_40 icon.
 */
fun SparkType.getDeviceIconRes(): Int {
    return when (this) {
        SparkType.NONE -> R.drawable.image_device_s
        SparkType.SPARK_40 -> R.drawable.image_device_s
        SparkType.SPARK_MINI -> R.drawable.ic_menu_pager_device_10
        SparkType.SPARK_GO -> R.drawable.ic_menu_pager_device_go
        SparkType.SPARK_PRO -> R.drawable.ic_menu_pager_device_pro
        SparkType.SPARK_2 -> R.drawable.ic_menu_pager_device_2
        SparkType.SPARK_EDGE -> R.drawable.ic_menu_pager_device_edge
        SparkType.SPARK_NEO -> R.drawable.ic_menu_pager_device_neo
        SparkType.SPARK_NEO_CORE -> R.drawable.ic_menu_pager_device_neo_core
        SparkType.SPARK_PEDAL -> R.drawable.ic_menu_pager_device_pedal
    }
}

fun SparkType.getFirmwareVersion(
    isSparkMiniVai: Boolean,
): String {
    return when (this) {
        // NONE falls back to the 40's version entry, and SPARK_NEO_CORE below reuses the NEO
        // entry.
        SparkType.NONE -> SparkAppConfig.Spark40FirmwareVersion.value()

        SparkType.SPARK_40 -> SparkAppConfig.Spark40FirmwareVersion.value()

        SparkType.SPARK_MINI -> {
            if (isSparkMiniVai) {
                SparkAppConfig.SparkVaiFirmwareVersion.value()
            } else {
                SparkAppConfig.SparkMiniFirmwareVersion.value()
            }
        }

        SparkType.SPARK_GO -> SparkAppConfig.SparkGoFirmwareVersion.value()

        SparkType.SPARK_PRO -> SparkAppConfig.SparkProFirmwareVersion.value()

        SparkType.SPARK_2 -> SparkAppConfig.Spark2FirmwareVersion.value()

        SparkType.SPARK_EDGE -> SparkAppConfig.SparkEdgeFirmwareVersion.value()

        SparkType.SPARK_NEO -> SparkAppConfig.SparkNeoFirmwareVersion.value()

        SparkType.SPARK_NEO_CORE -> SparkAppConfig.SparkNeoFirmwareVersion.value()

        SparkType.SPARK_PEDAL -> SparkAppConfig.SparkPedalFirmwareVersion.value()
    }
}

/**
 * Not the same set as the two-channel types: SPARK_PRO has two channels in getChannelCount but is
 * not counted as multi-bank here.
 */
fun SparkType.isMultiBankDevice(): Boolean {
    return when (this) {
        SparkType.SPARK_2,
        SparkType.SPARK_EDGE,
        SparkType.SPARK_PEDAL,
            -> true

        else -> false
    }
}

/**
 * Only three types have dedicated IEC cable art; all others reuse the general cable image.
 */
fun SparkType.getIecCableRes(): Int {
    return when (this) {
        SparkType.SPARK_PRO -> R.drawable.ic_spark_pro_iec_cable
        SparkType.SPARK_2 -> R.drawable.ic_spark_2_iec_cable
        SparkType.SPARK_PEDAL -> R.drawable.ic_spark_pedal_iec_cable
        else -> this.getCableImageRes()
    }
}

fun SparkType.getChannelCount(): Int {
    return when (this) {
        SparkType.SPARK_PRO,
        SparkType.SPARK_2,
        SparkType.SPARK_EDGE,
        SparkType.SPARK_PEDAL,
            -> 2

        else -> 1
    }
}

fun SparkType.isBleType(): Boolean {
    // NONE and the gen1 (SPP) types are excluded; every other type counts as BLE.
    return this != SparkType.NONE && !isSppDevice()
}

fun SparkType.isDualChainDevice(): Boolean {
    return when (this) {
        SparkType.SPARK_PRO,
        SparkType.SPARK_EDGE,
            -> true

        else -> false
    }
}

fun SparkType.getDisplayName(): String {
    return when (this) {
        SparkType.NONE -> {
            "unknown"
        }

        SparkType.SPARK_40 -> "40"

        SparkType.SPARK_MINI -> "MINI"

        SparkType.SPARK_GO -> "GO"

        SparkType.SPARK_PRO -> "LIVE"

        SparkType.SPARK_2 -> "40-2"

        SparkType.SPARK_EDGE -> "EDGE"

        SparkType.SPARK_NEO -> "NEO"

        SparkType.SPARK_NEO_CORE -> "NEO CORE"

        SparkType.SPARK_PEDAL -> "PEDAL"
    }
}

fun SparkType.isSppDevice(): Boolean {
    return this in SparkType.gen1
}

fun SparkType.getSlotsPerBank(): Int {
    return when (this) {
        SparkType.SPARK_PEDAL -> 3
        else -> 4
    }
}

@JvmName("getDualChainCountOf")
fun getDualChainCount(sparkType: SparkType): Int = sparkType.getDualChainCount()

/**
 * Returns 2 exactly for the types where isDualChainDevice is true.
 */
fun SparkType.getDualChainCount(): Int {
    return when (this) {
        SparkType.SPARK_PRO,
        SparkType.SPARK_EDGE,
            -> 2

        else -> 1
    }
}

/**
 * SPARK_PEDAL gives 3 × 2 = 6, SPARK_2 gives 4 × 2 = 8 and SPARK_MINI gives 4 × 1 = 4.
 */
fun SparkType.getTotalSlotCount(): Int {
    return getSlotsPerBank() * getChannelCount()
}

fun SparkType.supportsTransport(
    type: BluetoothType,
): Boolean {
    // SPP is checked first, so a gen1 type accepts only SPP, and NONE fails both checks and
    // returns false.
    return when {
        isSppDevice() -> type == BluetoothType.SPP
        isBleType() -> type == BluetoothType.BLE
        else -> false
    }
}

/**
 * The end is exclusive, so SPARK_PEDAL yields 0..5.
 */
fun SparkType.getPresetIndexRange(): IntRange {
    return 0 until getTotalSlotCount()
}

fun SparkType.getDordaZoTypes(): List<PresetType> {
    return when (this) {
        SparkType.SPARK_PRO,
        SparkType.SPARK_EDGE,
            -> listOf(
            PresetType.DordaZo1,
            PresetType.DordaZo2,
        )

        else -> listOf(
            PresetType.DordaZo1,
        )
    }
}

/**
 * NONE and SPARK_40 report no preset support; every other type reports support.
 */
fun SparkType.hasPresetSupport(): Boolean {
    return when (this) {
        SparkType.NONE,
        SparkType.SPARK_40,
            -> false

        else -> true
    }
}

fun SparkType.hasBleConnection(): Boolean {
    return isBleType()
}

fun SparkType.getPresetSlotLabel(
    presetIndex: Int,
    type: PresetType,
): String {
    return when (this) {
        SparkType.SPARK_PRO,
        SparkType.SPARK_EDGE,
        SparkType.SPARK_PEDAL,
            -> {
            // Indices below slotsPerBank are side A and the rest are side B, with the number
            // wrapping by modulo. For SPARK_PRO, index 5 gives B and 5 % 4 + 1 = 2, so "2B"; for
            // SPARK_PEDAL, index 3 gives "1B". Indices at or beyond twice the interval still get
            // B.
            val interval = getSlotsPerBank()
            val side = if (presetIndex < interval) "A" else "B"
            val slotLabel = "${(presetIndex % interval) + 1}$side"
            // Only dual-input types get an input prefix. EditingDordaZo2 gives "In2"; every
            // other preset type gives "In1".
            if (this in SparkType.multipleInputTypes) {
                when (type) {
                    PresetType.EditingDordaZo2 -> "In2"
                    else -> "In1"
                } + " $slotLabel"
            } else {
                slotLabel
            }
        }

        else -> {
            "$presetIndex"
        }
    }
}

fun SparkType.isFirmwareSupported(
    fwVersion: String,
): Boolean {
    // Parses fwVersion with Version and compares it against the per-model minimum from
    // JamUpDevice; every type not listed returns false.
    return when (this) {
        SparkType.SPARK_PRO -> {
            Version(fwVersion).isGreaterOrEqualTo(JamUpDevice.getProMinFirmwareVersion())
        }

        SparkType.SPARK_EDGE -> {
            Version(fwVersion).isGreaterOrEqualTo(JamUpDevice.getEdgeMinFirmwareVersion())
        }

        SparkType.SPARK_2 -> {
            Version(fwVersion).isGreaterOrEqualTo(JamUpDevice.getSpark2MinFirmwareVersion())
        }

        else -> false
    }
}

fun SparkType.canUseControlType(
    type: SparkControlType,
): Boolean {
    // For Spark Control devices, debug mode accepts any control type and other builds accept only
    // SparkControl. Every other device accepts anything except Unknown.
    return if (isControlledBySparkControl()) {
        if (AppConfig.isDebugMode()) {
            true
        } else {
            type == SparkControlType.SparkControl
        }
    } else {
        type != SparkControlType.Unknown
    }
}

fun SparkType.isFirmwareSupportedExtended(
    fwVersion: String,
): Boolean {
    // Same checks as isFirmwareSupported, except that SPARK_2 falls through to false here.
    return when (this) {
        SparkType.SPARK_PRO -> {
            Version(fwVersion).isGreaterOrEqualTo(JamUpDevice.getProMinFirmwareVersion())
        }

        SparkType.SPARK_EDGE -> {
            Version(fwVersion).isGreaterOrEqualTo(JamUpDevice.getEdgeMinFirmwareVersion())
        }

        else -> false
    }
}

fun SparkType.isNeoFamily(): Boolean {
    return this == SparkType.SPARK_NEO || this == SparkType.SPARK_NEO_CORE
}
