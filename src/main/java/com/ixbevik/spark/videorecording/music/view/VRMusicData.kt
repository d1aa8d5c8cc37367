/*
 * Wraps a history entry with a subtitle and playing and selected flags for display.
 */
package com.ixbevik.spark.videorecording.music.view

import android.net.Uri
import androidx.annotation.Keep
import com.ixbevik.spark.videorecording.music.dto.HistoryMusic
import app.multitype.DiffItem
import java.util.UUID

@Keep
data class VRMusicData(
    val historyMusic: HistoryMusic,
    val subTitle: String,
    val isPlaying: Boolean = false,
    val isSelected: Boolean = false,
) : DiffItem<VRMusicData> {
    /**
     * These are read from historyMusic once, and as body properties they are left out of equals
     * and copy.
     */
    val uuid: UUID = historyMusic.uuid
    val fileUri: Uri = historyMusic.fileUri

    companion object {
        fun ofHistoryMusic(historyMusic: HistoryMusic): VRMusicData = VRMusicData(historyMusic, historyMusic.subTitle)

        /**
         * Same as ofHistoryMusic, but with an empty subtitle.
         */
        fun ofHistoryMusicBlank(historyMusic: HistoryMusic): VRMusicData = VRMusicData(historyMusic, "")
    }
}
