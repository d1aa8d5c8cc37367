/*
 * Fixed flags for the SongPreset kind: shows the creator name, like text, red download and
 * unavailable buttons and the lock, and keeps counts unabbreviated.
 */
package com.ixbevik.spark.architecture.model.data.common

object SongPresetSetting : PresetItemViewDefaultSetting {
    override val isCreatorNameVisible = true
    override val isLikeIconTextVisible = true
    override val isDownloadIconTextVisible = false
    override val isMoreButtonVisible = false
    override val isRedDownloadButtonVisible = true
    override val isUnavailableButtonVisible = true
    override val isLockIconVisible = true
    override val showAbbreviatedNumber = false
}
