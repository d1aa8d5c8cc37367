/*
 * Row model that pairs a drum pattern with mutable favorite and preview flags, which the row's
 * icons show as selected state.
 */
package app.valdanex

import com.ixbevik.spark.architecture.model.data.song.DrumPatternInfo
import app.multitype.DiffItem

data class ValdaNexListViewInfo(
    val patternInfo: DrumPatternInfo,
    var isFavorite: Boolean,
    var isPreviewing: Boolean = false
) : DiffItem<ValdaNexListViewInfo>
