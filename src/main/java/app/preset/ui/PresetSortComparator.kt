/*
 * Orders preset items by their JamUpFxCategory sort key; any other item type makes the cast throw.
 */
package app.preset.ui

import com.ixbevik.spark.preset.JamUpFxCategory
import com.ixbevik.spark.preset.JamUpPresetItem

/** Sorts preset categories by their sort key. */
class PresetSortComparator : Comparator<JamUpPresetItem> {
    override fun compare(
        o1: JamUpPresetItem,
        o2: JamUpPresetItem,
    ): Int = compareValues((o1 as JamUpFxCategory).sortKey, (o2 as JamUpFxCategory).sortKey)
}
