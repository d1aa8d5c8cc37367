/*
 * Maps device data to a detail row showing serialNumberBtn and the serial number, clickable only
 * when itemData.newFirmware is true.
 */
package app.jam

import app.menu.DeviceDetailInfo
import app.multitype.DiffItem
import com.ixbevik.spark.R

class DeviceItemMapper : AudioProcessor {
    override fun process(itemData: DeviceItemData): DiffItem<*> {
        return DeviceDetailInfo(
            id = R.id.C5,
            name = context.getString(R.string.x8),
            description = itemData.serialNumberBtn,
            secondDescription = itemData.data.serialNumber.sn,
            isClickable = itemData.newFirmware
        )
    }
}
