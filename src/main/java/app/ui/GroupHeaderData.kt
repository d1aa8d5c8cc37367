/*
 * A header row model holding only a title, which TextItemType renders.
 */
package app.ui

import app.multitype.DiffItem

data class GroupHeaderData(
    val title: String,
) : DiffItem<GroupHeaderData>
