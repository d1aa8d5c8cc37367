package app.music2.repository

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.ixbevik.spark.storage.VideoRecPreferenceStorage
import com.ixbevik.spark.videorecording.music.dto.HistoryMusic
import com.ixbevik.spark.videorecording.music.repository.MusicRepository
import com.ixbevik.spark.videorecording.music.view.VRMusicData

/**
 * The saved jams offered as video music: their MIDI projects are already the app's own files, so
 * importing one only keeps it first in the stored history.
 */
class JamMusicRepository(
    app: Application,
    override val preferenceStorage: VideoRecPreferenceStorage,
    override val musicLiveData: MutableLiveData<Any>,
    val currentMusic: MutableLiveData<HistoryMusic?>,
) : MusicRepository {

    override fun importMusic(historyMusic: HistoryMusic): Boolean {
        preferenceStorage.addHistory(historyMusic)
        currentMusic.postValue(historyMusic)
        reload()
        return true
    }

    override fun updateMusicData(audioData: VRMusicData) = replaceHistory(preferenceStorage, audioData.historyMusic).also { reload() }

    override fun clearAll() {
        preferenceStorage.clearHistory()
        reload()
    }

    /** Drops one jam from the history. */
    fun remove(music: HistoryMusic) {
        preferenceStorage.removeHistory(music)
        reload()
    }
}
