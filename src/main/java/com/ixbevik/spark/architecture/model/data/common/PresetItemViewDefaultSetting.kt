/*
 * Declares read-only flags that say which parts of a preset item view are shown, and whether
 * counts are abbreviated.
 */
package com.ixbevik.spark.architecture.model.data.common

interface PresetItemViewDefaultSetting {
    val isCreatorNameVisible: Boolean
    val isLikeIconTextVisible: Boolean
    val isDownloadIconTextVisible: Boolean
    val isMoreButtonVisible: Boolean
    val isRedDownloadButtonVisible: Boolean
    val isUnavailableButtonVisible: Boolean
    val isLockIconVisible: Boolean
    val showAbbreviatedNumber: Boolean
}
