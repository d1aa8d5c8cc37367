/*
 * Holds the snapshot of one device that every EffectStep reads to build its row in the detail
 * list.
 */
package app.devices

import com.ixbevik.spark.architecture.model.data.DeviceDetailData
import com.ixbevik.spark.architecture.model.data.system.HardwareBatteryData
import com.ixbevik.spark.architecture.view.widget.menu.PresetVolumeNormalizationTarget

/**
 * Most fields are var, so a state can be changed in place. ToggleRowFactory reads the nullable
 * volumeLinked and volumeMuted as false, and BatteryItemFactory skips a null hardwareBattery.
 */
class DeviceDetailState(
    var name: String?,
    var label: String?,
    var macAddress: String?,
    var serialNumberBtn: String,
    val showSettings: Boolean,
    var connected: Boolean,
    val locked: Boolean,
    val lineOutVolumeLinkTitle: String,
    val lineOutVolumeLinkDesc: String,
    var autoNormalize: Boolean,
    var volumeLinked: Boolean?,
    var volumeMuted: Boolean?,
    var powerOn: Boolean?,
    var showVolume: Boolean,
    var presetVolumeNormalizationTarget: PresetVolumeNormalizationTarget,
    var hardwareBattery: HardwareBatteryData?,
    var updateAvailable: Boolean,
    var firmwareUpToDate: Boolean,
    val data: DeviceDetailData
)
