/*
 * Declares a music repository that publishes state through one shared MutableLiveData and reads
 * history from preference storage. The default reload joins the two by posting the jam history
 * list.
 */
package com.ixbevik.spark.videorecording.music.repository

import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import com.ixbevik.spark.storage.VideoRecPreferenceStorage
import com.ixbevik.spark.videorecording.music.dto.HistoryMusic
import com.ixbevik.spark.videorecording.music.view.VRMusicData
import java.io.FileNotFoundException

interface MusicRepository {

    @Keep
    enum class Type {
        JAM, MUSIC
    }

    val preferenceStorage: VideoRecPreferenceStorage
    /**
     * Typed as Any, so observers must check what kind of value was posted.
     */
    val musicLiveData: MutableLiveData<Any>

    @Throws(FileNotFoundException::class)
    fun importMusic(historyMusic: HistoryMusic): Boolean

    fun updateMusicData(audioData: VRMusicData)

    fun clearAll()

    /**
     * Default body posts the stored history list to musicLiveData; implementations may override
     * it.
     */
    fun reload() = musicLiveData.postValue(preferenceStorage.getJamHistoryList())
}
