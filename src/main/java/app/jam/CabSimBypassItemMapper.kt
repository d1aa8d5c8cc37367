/*
 * Builds the cab sim bypass toggle row; its title and description are fixed English literals,
 * unlike the other mappers, which read their text from string resources.
 */
package app.jam

import app.menu.DeviceDetailToggle
import app.multitype.DiffItem
import com.ixbevik.spark.R

class CabSimBypassItemMapper : AudioProcessor {

    override fun process(itemData: DeviceItemData): DiffItem<*> {
        return DeviceDetailToggle(
            R.id.n5,
            "Cab Sim Bypass",
            "Bypass the cab sim on the outputs of Spark PEDAL to connect to a power amp of an amp or powered guitar cab",
            itemData.tunerVisible
        )
    }
}
