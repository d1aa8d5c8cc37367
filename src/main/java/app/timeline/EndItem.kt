package app.timeline

import app.multitype.DiffItem

/** The divider row that closes a section of the timeline and gear lists. */
object EndItem : DiffItem<EndItem>
