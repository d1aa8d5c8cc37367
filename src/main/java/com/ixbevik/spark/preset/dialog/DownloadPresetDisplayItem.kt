/*
 * Immutable row data for a downloadable preset shown in a list.
 */
package com.ixbevik.spark.preset.dialog

import com.ixbevik.spark.preset.PresetItem

data class DownloadPresetDisplayItem(
    val id: String,
    val name: String,
    val category: PresetItem,
    val deviceIconUrl: String
)
