/*
 * Names what a tap on a preset item asks for; most cases carry no data, while Creator holds a
 * possibly null id and Tag holds its name.
 */
package com.ixbevik.spark.architecture.model.data.common

sealed class PresetItemClickAction {
    object Download : PresetItemClickAction()
    object Unavailable : PresetItemClickAction()
    object Preview : PresetItemClickAction()
    object More : PresetItemClickAction()
    object Like : PresetItemClickAction()
    object Share : PresetItemClickAction()
    data class Creator(val id: String?) : PresetItemClickAction()
    data class Tag(val name: String) : PresetItemClickAction()
}
