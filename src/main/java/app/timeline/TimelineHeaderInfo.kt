package app.timeline

import app.multitype.DiffItem

/** 页面顶部标题信息 */
data class TimelineHeaderInfo(
    val title: String,
    val year: String,
    val imageUrl: String,
    val credit: String,
) : DiffItem<TimelineHeaderInfo>
