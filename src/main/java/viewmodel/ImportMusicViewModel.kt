/*
 * musicList follows the repository's LiveData and maps each list it emits to VRMusicData rows. The
 * repository is reloaded at construction and after each removal, so observers receive the current
 * history.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.ixbevik.spark.videorecording.music.dto.HistoryMusic
import com.ixbevik.spark.videorecording.music.repository.MusicRepository
import com.ixbevik.spark.videorecording.music.view.VRMusicData

/** The imported music list of the video recorder's music picker, newest first. */
class ImportMusicViewModel(private val repository: MusicRepository) : ViewModel() {

    @Suppress("UNCHECKED_CAST")
    val musicList: LiveData<List<VRMusicData>> = repository.musicLiveData.map { list ->
        (list as List<HistoryMusic>).map(VRMusicData::ofHistoryMusic)
    }

    init {
        repository.reload()
    }

    fun removeMusic(data: VRMusicData) {
        // Removal edits the stored history directly, and the reload after it is what sends the
        // shorter list out.
        repository.preferenceStorage.removeHistory(data.historyMusic)
        repository.reload()
    }

    fun clearAll() = repository.clearAll()
}
