package app.timeline

import app.multitype.DiffItem

/** 首字下沉文本信息 */
data class DropCapTextInfo(
    val showReadMore: Boolean,
    val text: String,
) : DiffItem<DropCapTextInfo>
