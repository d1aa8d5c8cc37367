/*
 * Model of a picture row, giving PictureWrapItemDelegate the url to load and the credit text.
 */
package app.timeline

import app.multitype.DiffItem

//Picture item with credit text
data class PictureWrapContentInfo(
    val url: String,
    val credit: String
) : DiffItem<PictureWrapContentInfo> {
    override fun toString() = "JheTimelinePictureWrapContentInfo(url=$url, credit=$credit)"
}
