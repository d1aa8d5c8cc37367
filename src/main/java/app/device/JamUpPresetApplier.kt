/*
 * Uploads a cloud preset to the current device, switches to it on success, and remembers each
 * preset type it changed. restorePreviousPresets hands those types back to the device finder. It
 * snapshots and clears them in one locked step, or passes null when nothing was applied.
 */
package app.device

import app.looper2.VelvaNixViewModel
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.preset.Preset
import com.ixbevik.spark.evretia.dto.CloudPreset

class JamUpPresetApplier(
    private val deviceFinder: JamUpDeviceFinder
) {

    private val appliedTypes = mutableSetOf<JamUpConst.PresetType>()

    fun applyPreset(velvaNixViewModel: VelvaNixViewModel, cloudPreset: CloudPreset): Boolean {
        val presetType = JamUpConst.PresetType.fromDordaZoType(cloudPreset.dordaZoType)
        // A cloud preset without data fails at once, before any options change or device call.
        val presetData = cloudPreset.presetData ?: return false
        val preset = Preset(presetData, presetType)
        if (velvaNixViewModel.detectedKey.value == true) {
            velvaNixViewModel.setOptions(false, false)
        }
        // With no current device the safe-call yields null, which is not equal to true, so success
        // is false and nothing is recorded.
        val success = deviceFinder.currentJamUpDevice
            ?.uploadPreset(presetType, 127, preset.toJsonString(), true) == true

        if (success) {
            synchronized(appliedTypes) {
                appliedTypes.add(presetType)
            }
            // Switches to the same slot 127 the upload wrote, and only after the upload reported
            // success.
            deviceFinder.currentJamUpDevice?.switchPreset(presetType, 127)
        }
        return success
    }

    fun restorePreviousPresets() {
        val types = synchronized(appliedTypes) {
            val copied = appliedTypes.toSet()
            appliedTypes.clear()
            copied
        }
        deviceFinder.backToThePreviousPreset(if (types.isEmpty()) null else types)
    }
}
