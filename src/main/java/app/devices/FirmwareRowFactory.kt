/*
 * A step that always yields the firmware info row, with the firmware version from the device data
 * as its second line.
 */
package app.devices

import app.devicelist.DeviceDetailInfo
import com.ixbevik.spark.R
import app.multitype.DiffItem

class FirmwareRowFactory : EffectStep {
    override fun apply(itemData: DeviceDetailState): DiffItem<*>? {
        // updateAvailable drives both the text and the focus: when it is true the row reads
        // update-available and can take focus; otherwise it reads up-to-date and cannot.
        return DeviceDetailInfo(
            id = R.id.device_detail_firmware,
            title = getContext().getString(R.string.device_detail_firmware_title),
            desc = if (itemData.updateAvailable) getContext().getString(R.string.device_detail_firmware_update_available) else getContext().getString(R.string.device_detail_firmware_up_to_date),
            secondDesc = itemData.data.firmwareVersion,
            focusable = itemData.updateAvailable
        )
    }
}
