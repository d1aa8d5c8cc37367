/*
 * Header row data: an image resource id and a title.
 */
package app.timeline

import app.multitype.DiffItem

data class AmpHeaderInfo(
    val imageResId: Int,
    val title: String,
) : DiffItem<AmpHeaderInfo>
