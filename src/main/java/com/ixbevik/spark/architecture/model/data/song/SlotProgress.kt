/*
 * Holds an index, a progress value and a flag for switching the pager item.
 */
package com.ixbevik.spark.architecture.model.data.song

data class SlotProgress(
    val index: Int,
    val shouldSwitchPagerItem: Boolean,
    val progress: Float
)
