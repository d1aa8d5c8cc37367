package app.cyvevex.ui

import app.multitype.DiffItem

/** The spacer row at the head of the chord progression list. */
object SpacerItem : DiffItem<SpacerItem>
