/*
 * Builds a detail row with a string-resource label that carries the state's serialNumberButton
 * value, the device serial number and, passed by position, the isFirmwareUpToDate flag.
 */
package app.devices

import app.multitype.DiffItem
import app.devicelist.DeviceDetailInfo
import com.ixbevik.spark.R

class SerialItemFactory : EffectStep {
    override fun apply(itemData: DeviceDetailState): DiffItem<*> {
        return DeviceDetailInfo(
            R.id.x5,
            context.getString(R.string.r8),
            itemData.serialNumberButton, itemData.deviceData.serialNumber,
            itemData.isFirmwareUpToDate
        )
    }
}
