package app.timeline

/** The blank row at the end of the timeline and gear lists. */
object SpacerData
