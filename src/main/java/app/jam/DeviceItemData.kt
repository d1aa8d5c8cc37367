/*
 * Holds the state of one device, which each item mapper reads to build a single settings row. Most
 * fields are var, so the same instance can be changed in place and mapped again. connected, pedal,
 * the two line-out link texts and data are fixed once the object is constructed.
 */
package app.jam

import com.ixbevik.spark.ble.LineOutBehaviorParamObject
import com.ixbevik.spark.architecture.model.data.DeviceDetailData
import com.ixbevik.spark.architecture.model.data.system.HardwareBatteryData
import com.ixbevik.spark.architecture.model.source.MasterEQParamObject
import com.ixbevik.spark.architecture.view.widget.menu.PresetVolumeNormalizationTarget

/**
 * A null proEnabled or autoOffEnabled is read as false by DualToggleItemMapper, and a null
 * masterEq falls back to mid values in MasterEqItemMapper.
 */
class DeviceItemData(
    var deviceName: String?,
    var deviceId: String?,
    var subtitle: String?,
    var serialNumberBtn: String,
    val connected: Boolean,
    var volumeLinked: Boolean,
    val pedal: Boolean,
    val lineOutVolumeLinkTitle: String,
    val lineOutVolumeLinkDesc: String,
    var bypassEnabled: Boolean,
    var proEnabled: Boolean?,
    var autoOffEnabled: Boolean?,
    var tunerEnabled: Boolean?,
    var eqEnabled: Boolean,
    var presetVolumeNormalizationTarget: PresetVolumeNormalizationTarget,
    var masterEq: MasterEQParamObject?,
    var lineOutBehavior: LineOutBehaviorParamObject?,
    var lineOutEnabled: Boolean,
    var tunerVisible: Boolean,
    var batteryLevel: Int,
    var batteryData: HardwareBatteryData?,
    var firmwareUpdate: Boolean,
    var newFirmware: Boolean,
    val data: DeviceDetailData
)
