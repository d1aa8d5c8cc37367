/*
 * A step that always yields a focusable info row whose description is the device name; the name
 * may be null, and the row has no second line.
 */
package app.devices

import app.devicelist.DeviceDetailInfo
import com.ixbevik.spark.R
import app.multitype.DiffItem

class NameRowFactory : EffectStep {
    override fun apply(itemData: DeviceDetailState): DiffItem<*>? {
        return DeviceDetailInfo(
            id = R.id.device_detail_name,
            title = getContext().getString(R.string.device_detail_name_title),
            desc = itemData.name,
            secondDesc = null,
            focusable = true
        )
    }
}
