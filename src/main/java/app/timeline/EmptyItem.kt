package app.timeline

/** The landing page's header row: it carries no data. */
object EmptyItem
