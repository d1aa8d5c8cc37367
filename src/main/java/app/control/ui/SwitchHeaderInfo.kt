/*
 * Header data for one switch slot; it declares no comparison overrides, so DiffItem's own behavior
 * applies.
 */
package app.control.ui

import app.multitype.DiffItem

import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlType

data class SwitchHeaderInfo(
    val switchIndex: Int,
    val modelType: SparkControlType,
    var expPedalConnected: Boolean = false,
    val isExpPedal : Boolean = false
) : DiffItem<SwitchHeaderInfo>
