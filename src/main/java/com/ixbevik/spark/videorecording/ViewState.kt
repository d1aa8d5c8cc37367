/*
 * States the recording screen shows: Preview before capture, Prepare for each countdown second,
 * Recording during capture, and Idle after other cancels.
 */
package com.ixbevik.spark.videorecording

import androidx.annotation.Keep

@Keep
sealed class ViewState {

    data class Preview(
        val shouldShowFlipButton: Boolean = false,
        val isMusicApplied: Boolean = false
    ) : ViewState()

    data class Prepare(
        val second: Int,
        val shouldShowMusicProgress: Boolean
    ) : ViewState()

    data class Recording(val isMusicComplete: Boolean = false) : ViewState()

    object Idle : ViewState()

}
