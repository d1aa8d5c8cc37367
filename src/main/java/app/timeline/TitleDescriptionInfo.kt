/*
 * Model of a title with its description, bound by TitleDescriptionItemDelegate.
 */
package app.timeline

import app.multitype.DiffItem

//Title with a description
data class TitleDescriptionInfo(
    val title: String,
    val description: String
) : DiffItem<TitleDescriptionInfo> {
    override fun toString() = "JheTitleGroupInfo(title=$title, description=$description)"
}
