/*
 * A diffable list item holding a title, a description and an image resource id for one row.
 */
package list

import app.multitype.DiffItem

data class GeneralErrorViewData(
    val title: String,
    val desc: String,
    val imageResId: Int
) : DiffItem<GeneralErrorViewData>
