package app.timeline

import app.multitype.DiffItem

/** The landing page's header row: it carries no data. */
object EmptyItem : DiffItem<EmptyItem>
