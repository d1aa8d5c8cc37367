/*
 * Holds the amp and effect gear lists shown together in one landing row; toString labels the value
 * JheGearList.
 */
package app.timeline

import com.ixbevik.spark.architecture.model.data.song.JheGear
import app.multitype.DiffItem

data class GearList(val ampList : List<JheGear>,
                    val effectList : List<JheGear>) : DiffItem<GearList> {

    override fun toString(): String {
        return "JheGearList(ampList=$ampList, effectList=$effectList)"
    }
}
