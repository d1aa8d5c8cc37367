package app.timeline

import app.multitype.DiffItem

/** 文本段落信息 */
data class TimelineTextInfo(
    val text: String,
) : DiffItem<TimelineTextInfo>
