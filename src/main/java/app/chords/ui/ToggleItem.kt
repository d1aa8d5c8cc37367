package app.chords.ui

import app.multitype.DiffItem

/** An on/off row of a list: state 0 is loading, 1 on and any other value off. */
data class ToggleItem(val state: Int) : DiffItem<ToggleItem>
