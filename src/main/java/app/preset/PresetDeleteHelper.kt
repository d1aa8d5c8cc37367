package app.preset

import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.architecture.extension.showGeneralToast
import com.ixbevik.spark.ble.JamUpDevice
import com.ixbevik.spark.preset.JamUpPreset
import com.ixbevik.spark.preset.LocalCategory
import com.ixbevik.spark.preset.Preset as LocalPreset

fun MainActivity.deletePreset(preset: JamUpPreset) {
    val parent = preset.parent
    // Only presets held by a LocalCategory can be deleted; anything else throws.
    if (parent !is LocalCategory) {
        throw ClassCastException(
            "Parent of preset ${preset.uuid} is not a category object." + "($parent)"
        )
    }

    val category = parent
    // The last preset in a category is never deleted.
    if (category.presetCount <= 1) return

    val presetIndex = category.indexOfPreset(preset)
    // Worked out before removal: deleting the current preset at the last index wraps to 0,
    // otherwise the same index then holds the following preset; null means no reload.
    val nextIndex = if (preset == currentPreset) {
        when (presetIndex) {
            category.presetCount - 1 -> 0
            -1 -> -1
            else -> presetIndex
        }
    } else {
        null
    }

    if (presetIndex >= 0) {
        val deletedName = preset.name
        category.removePreset(presetIndex)
        if (nextIndex != null) {
            val nextPreset = category.getPreset(nextIndex) as LocalPreset
            loadPreset(nextPreset) {
                sendPresetSwitch(nextPreset)
            }
        }
        this.showGeneralToast("$deletedName deleted")
    }
}

private fun sendPresetSwitch(nextPreset: LocalPreset) {
    val mainActivity = MainActivity.instance
    if (!mainActivity.hasJamUpDevice()) return
    if (!mainActivity.isReady) return
    val device = mainActivity.deviceFinder.currentJamUpDevice ?: return
    if (device is JamUpDevice) {
        // The preset is sent before switching so the device switches to the new content.
        device.sendPreset(nextPreset.presetType, 127, nextPreset.toJsonString())
        device.switchPreset(nextPreset.presetType, 127)
    }
}
