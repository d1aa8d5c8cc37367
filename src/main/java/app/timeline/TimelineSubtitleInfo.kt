package app.timeline

import app.multitype.DiffItem

/** 页面副标题信息 */
data class TimelineSubtitleInfo(
    val subtitle: String,
) : DiffItem<TimelineSubtitleInfo>
