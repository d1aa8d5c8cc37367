package app.chords.ui

import app.multitype.DiffItem

/** The Song tab's recently played banner row: it carries no data. */
object RecentlyPlayedHeader : DiffItem<RecentlyPlayedHeader>
