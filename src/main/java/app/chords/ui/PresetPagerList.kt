/*
 * Pairs a pager type with its presets as one diffable list item.
 */
package app.chords.ui

import app.multitype.DiffItem

data class PresetPagerList(val pagerType: Int, val presets: List<PresetPagerInfo>) :
    DiffItem<PresetPagerList>
