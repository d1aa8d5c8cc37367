package app.timeline

import app.multitype.DiffItem

/** The blank row at the end of the timeline and gear lists. */
object SpacerData : DiffItem<SpacerData>
