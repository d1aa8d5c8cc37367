/*
 * Preset item display flags for GearPresetSetting: hides the more button and download count text
 * and shows full numbers, while lock, like count, creator, red download and unavailable buttons
 * stay visible.
 */
package com.ixbevik.spark.architecture.model.data.common

object GearPresetSetting : PresetItemViewDefaultSetting {
    override val isMoreButtonVisible = false
    override val isLockIconVisible = true
    override val isDownloadIconTextVisible = false
    override val isLikeIconTextVisible = true
    override val isCreatorNameVisible = true
    override val isRedDownloadButtonVisible = true
    override val isUnavailableButtonVisible = true
    override val showAbbreviatedNumber = false
}
