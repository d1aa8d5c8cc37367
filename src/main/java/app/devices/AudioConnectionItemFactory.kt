/*
 * A detail-list step that always yields the audio row: its label and title come from string
 * resources, and its status comes from the device data.
 */
package app.devices

import app.devicelist.DeviceDetailItem
import com.ixbevik.spark.R
import app.multitype.DiffItem

class AudioConnectionItemFactory : EffectStep {
    override fun apply(itemData: DeviceDetailState): DiffItem<*>? {
        return DeviceDetailItem(
            id = R.id.device_detail_audio,
            label = getContext().getString(R.string.device_detail_audio_label),
            title = getContext().getString(R.string.device_detail_audio_title),
            status = itemData.data.audioStatus
        )
    }
}
