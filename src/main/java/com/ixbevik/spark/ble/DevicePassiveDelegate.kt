/*
 * Declares callbacks for device events such as switches, control changes, looper, battery and
 * control pedal state, and every callback has a default body that only logs its arguments under
 * the PASSIVE tag. An implementer overrides just the events it handles, and any event it leaves
 * alone is still written to the log instead of being dropped. The interface keeps no state, so
 * calls may arrive in any order.
 */
package com.ixbevik.spark.ble

import com.ixbevik.spark.utilities.LogUtils

interface DevicePassiveDelegate {
    fun onDisconnect() { LogUtils.log("PASSIVE", "onDisconnect") }

    fun onSysExSwitch(id: Int, value: Int) { LogUtils.log("PASSIVE", "switch ID: $id, value: $value") }

    fun onControlChange(control: Int, value: Int) { LogUtils.log("PASSIVE", "control: $control, value: $value") }

    /**
     * Pedal and volume values are Floats, unlike the Int control values, and the default logs them
     * unchanged.
     */
    fun onPedalValueChange(value: Float) { LogUtils.log("PASSIVE", "onPedalValueChange: $value") }

    /**
     * dordaZoIndex is passed through unchanged, and the default only logs it next to the module
     * name and active flag.
     */
    fun onModuleOnOff(dsp: String, isActive: Boolean, dordaZoIndex: Int) { LogUtils.log("PASSIVE", "module:$dsp, isActive $isActive, dordaZoIndex: $dordaZoIndex") }

    fun onLooperControlStateChanged(state: Int) { LogUtils.log("PASSIVE", "onLooperControlStateChanged: $state") }

    /**
     * The message is logged as given, with no prefix, so the caller's text alone identifies the
     * event.
     */
    fun onUnexpectedSysExEvent(msg: String) { LogUtils.log("PASSIVE", msg) }

    fun onGuitarVolumeChange(volume: Float) { LogUtils.log("PASSIVE", "onGuitarVolumeChange: $volume") }

    /**
     * All seven readings arrive as raw integers, no unit conversion happens here, and the default
     * writes them in one log line.
     */
    fun onSysInfoChange(
        systemState: Int, a2dpState: Int,
        acState: Int, chargingState: Int, batteryVoltage: Int, temperatureAdc: Int, temperature: Int
    ) {
        LogUtils.log("PASSIVE",
            "onSysInfoChange: systemState = $systemState, a2dpState = $a2dpState, acState = $acState, chargingState = $chargingState, batteryVoltage = $batteryVoltage," +
                    "temperatureAdc = $temperatureAdc, temperature = $temperature"
        )
    }

    fun onSignalInputStateChanged(input: Int, state: Int, isOn: Boolean) { LogUtils.log("PASSIVE", "onSignalInputStateChanged: $input, $state, $isOn") }

    fun onLooperPlaybackProgressChanged(progress: Float) { LogUtils.log("PASSIVE", "onLooperPlaybackProgressChanged: $progress") }

    fun onControlPedalProfileSlotChanged(slot: Int) { LogUtils.log("PASSIVE", "onControlPedalProfileSlotChanged: $slot") }

    fun onFirmwareUpdateStateChanged(state: Int) { LogUtils.log("PASSIVE", "onFirmwareUpdateStateChanged: $state") }

    fun onInOutChannelVolumeChanged(channel:Int, volume:Float){ LogUtils.log("PASSIVE", "onInOutChannelVolumeChanged: $channel, $volume") }

    fun onPresetSlotStateChanged(slot: Int, state: Int, isActive: Boolean){ LogUtils.log("PASSIVE", "onPresetSlotStateChanged: $slot, $state, $isActive") }

    fun onControlPedalConnectionStateChanged(connected: Boolean) { LogUtils.log("PASSIVE", "onControlPedalConnectionStateChanged: $connected") }

    fun onControlPedalMediaControlChanged(control: Int) { LogUtils.log("PASSIVE", "onControlPedalMediaControlChanged: $control") }

    fun onControlPedalAnalogPortStateChanged(port: Int, enabled: Boolean) { LogUtils.log("PASSIVE", "onControlPedalAnalogPortStateChanged") }

    fun onControlPedalLooperModeChanged(enabled: Boolean) { LogUtils.log("PASSIVE", "onControlPedalLooperModeChanged: $enabled") }

    fun onControlPedalDrumMuteToggle() { LogUtils.log("PASSIVE", "onControlPedalDrumMuteToggle") }

    /**
     * The flags and maxRecordingLength are logged together, so a single entry captures the whole
     * looper setup.
     */
    fun onLooperTimeSignatureChanged(index: Int, beats: Int, bars: Int, isFreeLength: Boolean,
                                     isCountInUsed: Boolean, isCreativeLooper: Boolean, maxRecordingLength: Int) {
        LogUtils.log("PASSIVE", "onLooperTimeSignatureChanged: $index, beats: $beats, bars: $bars, isFreeLength: $isFreeLength, " +
                    "isCountInUsed: $isCountInUsed, isCreativeLooper: $isCreativeLooper, maxRecordingLength: $maxRecordingLength")
    }
}
