package app.music2.repository

import android.app.Application
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.ixbevik.spark.storage.VideoRecPreferenceStorage
import com.ixbevik.spark.videorecording.music.dto.HistoryMusic
import com.ixbevik.spark.videorecording.music.repository.MusicRepository
import com.ixbevik.spark.videorecording.music.view.VRMusicData
import java.io.File
import java.io.FileNotFoundException

/**
 * The music the user imported for videos: each import copies the picked file into the app's own
 * storage, so it stays playable, and keeps it first in the stored history.
 */
class ImportMusicRepository(
    private val app: Application,
    override val preferenceStorage: VideoRecPreferenceStorage,
    val currentMusic: MutableLiveData<HistoryMusic?>,
) : MusicRepository {

    override val musicLiveData = MutableLiveData<Any>()

    @Throws(FileNotFoundException::class)
    override fun importMusic(historyMusic: HistoryMusic): Boolean {
        val input = app.contentResolver.openInputStream(historyMusic.fileUri) ?: return false
        val file = File(File(app.filesDir, "music").apply { mkdirs() }, historyMusic.uuid.toString())
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        val imported = historyMusic.copy(fileUri = Uri.fromFile(file))
        preferenceStorage.addHistory(imported)
        currentMusic.postValue(imported)
        reload()
        return true
    }

    override fun updateMusicData(audioData: VRMusicData) = replaceHistory(preferenceStorage, audioData.historyMusic).also { reload() }

    override fun clearAll() {
        preferenceStorage.clearHistory()
        reload()
    }
}

/** Puts [music] in place of the stored entry with its uuid, keeping the history's order. */
internal fun replaceHistory(storage: VideoRecPreferenceStorage, music: HistoryMusic) {
    val list = storage.getJamHistoryList().map { if (it.uuid == music.uuid) music else it }
    storage.clearHistory()
    list.asReversed().forEach { storage.addHistory(it) }
}
