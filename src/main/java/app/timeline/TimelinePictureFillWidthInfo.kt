package app.timeline

import app.multitype.DiffItem

/** 宽图横幅信息（全宽展示） */
data class TimelinePictureFillWidthInfo(
    val url: String,
    val credit: String,
) : DiffItem<TimelinePictureFillWidthInfo>
