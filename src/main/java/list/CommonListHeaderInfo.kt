/*
 * A diffable list item holding header text; data class equality compares that text.
 */
package list

import app.multitype.DiffItem

data class CommonListHeaderInfo(
    val text: String
) : DiffItem<CommonListHeaderInfo>
