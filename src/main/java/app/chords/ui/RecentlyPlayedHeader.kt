package app.chords.ui

import app.multitype.DiffItem

/** The Song tab's featured artist banner row (BannerItemFactory binds it): it carries no data. */
object RecentlyPlayedHeader : DiffItem<RecentlyPlayedHeader>
