/*
 * Builds the master EQ control from low, mid, high and output, and uses 0.5 for all four when no
 * master EQ is set.
 */
package app.jam

import app.menu.MasterEqControlInfo
import app.multitype.DiffItem
import com.ixbevik.spark.architecture.model.source.MasterEQParamObject

class MasterEqItemMapper : AudioProcessor {

    override fun process(itemData: DeviceItemData): DiffItem<*> {
        val masterEq = itemData.masterEq ?: MasterEQParamObject(0.5f, 0.5f, 0.5f, 0.5f)
        return MasterEqControlInfo(masterEq.low, masterEq.mid, masterEq.high, masterEq.output)
    }
}
