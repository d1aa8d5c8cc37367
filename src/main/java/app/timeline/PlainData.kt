package app.timeline

import app.multitype.DiffItem

/** The plain last row of the artist pack's purchase list: it carries no data. */
object PlainData : DiffItem<PlainData>
