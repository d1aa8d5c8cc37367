package app.chords.ui

import app.multitype.DiffItem

/** The Auto Tone list's switch row: state 0 while loading, 1 on, any other value off. */
data class ToggleItem(val state: Int) : DiffItem<ToggleItem>
