/*
 * Preset item display flags for OthersProfileSetting: hides creator name and the red download,
 * unavailable and more buttons, and shows lock plus download and like counts as abbreviated
 * numbers.
 */
package com.ixbevik.spark.architecture.model.data.common

object OthersProfileSetting : PresetItemViewDefaultSetting {
    override val isLockIconVisible = true
    override val isCreatorNameVisible = false
    override val isDownloadIconTextVisible = true
    override val isLikeIconTextVisible = true
    override val isRedDownloadButtonVisible = false
    override val isUnavailableButtonVisible = false
    override val isMoreButtonVisible = false
    override val showAbbreviatedNumber = true
}
