package app.timeline

/** The divider row that closes a section of the timeline and gear lists. */
object EndItem
