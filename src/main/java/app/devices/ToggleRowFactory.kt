/*
 * A step that always yields the volume preference toggles; a null volumeLinked or volumeMuted is
 * shown as false.
 */
package app.devices

import app.devicelist.DevicePreferenceToggleInfo
import app.multitype.DiffItem

class ToggleRowFactory : EffectStep {
    override fun apply(itemData: DeviceDetailState): DiffItem<*> {
        val volumeLinked = itemData.volumeLinked
        val volumeMuted = itemData.volumeMuted

        return DevicePreferenceToggleInfo(volumeLinked ?: false, volumeMuted ?: false)
    }
}
