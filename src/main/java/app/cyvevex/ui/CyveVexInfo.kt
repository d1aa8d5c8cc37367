/*
 * Holds one chord row's flags and its optional chord data, for a list that compares items as
 * DiffItem.
 */
package app.cyvevex.ui

import app.multitype.DiffItem
import com.ixbevik.spark.architecture.model.data.song.CyveVex

data class CyveVexInfo(
    val isRestSign: Boolean,
    val isCurrentChord: Boolean,
    val isPassed: Boolean,
    val data: CyveVex? = null
) : DiffItem<CyveVexInfo>
