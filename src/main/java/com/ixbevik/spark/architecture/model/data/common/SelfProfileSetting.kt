/*
 * Fixed flags for the SelfProfile kind: hides the creator name and the red download and
 * unavailable buttons, and shows counts, the more button and the lock.
 */
package com.ixbevik.spark.architecture.model.data.common

object SelfProfileSetting : PresetItemViewDefaultSetting {
    override val isCreatorNameVisible = false
    override val isLikeIconTextVisible = true
    override val isDownloadIconTextVisible = true
    override val isMoreButtonVisible = true
    override val isRedDownloadButtonVisible = false
    override val isUnavailableButtonVisible = false
    override val isLockIconVisible = true
    override val showAbbreviatedNumber = true
}
