package app.chords.ui

import app.multitype.DiffItem

/** The Song tab's smart jam and quick jam entry row: it carries no data. */
object SmartJamItem : DiffItem<SmartJamItem>
