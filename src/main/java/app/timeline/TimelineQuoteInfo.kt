package app.timeline

import app.multitype.DiffItem

/** 引言区信息 */
data class TimelineQuoteInfo(
    val quote: String,
    val author: String,
) : DiffItem<TimelineQuoteInfo>
