package app.timeline

import app.multitype.DiffItem

/** 效果条目头部信息 */
data class EffectHeaderInfo(
    val imageResId: Int,
    val title: String,
    val dspId: String,
) : DiffItem<EffectHeaderInfo>
