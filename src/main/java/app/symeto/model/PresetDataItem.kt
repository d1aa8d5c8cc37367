/*
 * Pairs a text description with the PresetData it describes.
 */
package app.symeto.model

import com.ixbevik.spark.evretia.dto.PresetData

data class PresetDataItem(
    val description: String,
    val json: PresetData
)
