package app.chords.ui

import app.multitype.DiffItem

/** The Song tab's looper entry row, shown when a device with a looper is known: it carries no data. */
object LooperItem : DiffItem<LooperItem>
