package com.ixbevik.spark.architecture.view.widget.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.multitype.DiffItem

/**
 * 偏好設定的[Parcelable]資料模板。
 *
 * @property title 標題
 * @property isToggle 開/ 關
 * @property isEnable 可編輯
 */
@Parcelize
data class PreferenceSettingInfo(
    val title: String,
    var isToggle: Boolean,
    val isEnable: Boolean
) : DiffItem<PreferenceSettingInfo>, Parcelable
