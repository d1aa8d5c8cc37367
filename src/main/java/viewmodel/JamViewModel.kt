package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.multitype.DiffItem
import app.music2.repository.JamMusicRepository
import com.ixbevik.spark.R
import com.ixbevik.spark.videorecording.music.dto.HistoryMusic
import com.ixbevik.spark.videorecording.music.view.ClearAllViewData
import com.ixbevik.spark.videorecording.music.view.Divider
import com.ixbevik.spark.videorecording.music.view.EmptyViewData
import com.ixbevik.spark.videorecording.music.view.TitleTextViewData
import com.ixbevik.spark.videorecording.music.view.VRMusicData

/**
 * The saved jams of the video recorder's music picker, as the rows the list shows: the empty row
 * when there are none, else a title, the jams, a divider and the clear-all row.
 */
class JamViewModel(private val repository: JamMusicRepository) : ViewModel() {

    @Suppress("UNCHECKED_CAST")
    val result: LiveData<List<DiffItem<*>>> = repository.musicLiveData.map { list ->
        val jams = (list as List<HistoryMusic>).map(VRMusicData::ofHistoryMusic)
        if (jams.isEmpty()) {
            listOf(EmptyViewData)
        } else {
            listOf(TitleTextViewData(R.string.music_list_title)) + jams + listOf(Divider, ClearAllViewData)
        }
    }

    init {
        repository.reload()
    }

    fun clearAll() = repository.clearAll()

    /** The long-press option on a jam: it leaves the history, and the list shows the rest. */
    fun refreshViewStateOf(item: VRMusicData) = repository.remove(item.historyMusic)
}
