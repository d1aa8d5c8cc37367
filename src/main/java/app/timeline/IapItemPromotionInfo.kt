/*
 * Promotion row data pairing a title with a description text.
 */
package app.timeline

import app.multitype.DiffItem

data class IapItemPromotionInfo(
    val title: String,
    val description: String,
) : DiffItem<IapItemPromotionInfo>
