package app.chords.ui

import app.multitype.DiffItem

/**
 * Row model for one chord. isSelected chooses the row background colour in ChordItemFactory.
 */
data class EditChordProgression(
    val chord: String,
    val isSelected: Boolean
) : DiffItem<EditChordProgression>
