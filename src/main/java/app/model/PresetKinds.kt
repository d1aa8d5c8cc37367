/*
 * Treats every DevicePreset as a JamUp preset and every other preset as not.
 */
package app.model

import com.ixbevik.spark.preset.DevicePreset
import com.ixbevik.spark.preset.JamUpPreset

val JamUpPreset.isJamUpPreset: Boolean
    get() {
        return when (this) {
            is DevicePreset -> true
            else -> false
        }
    }
