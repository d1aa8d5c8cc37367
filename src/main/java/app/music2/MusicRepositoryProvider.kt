/*
 * Builds a music repository for the requested type, backing each one with its own preference
 * storage taken from the shared locator. The import and jam repositories each receive a
 * HistoryMusic live-data holder kept by this provider. Repeated calls for the same type therefore
 * share one holder, while the storage lookup and the repository object are made anew on every
 * call.
 */
package app.music2

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.music2.repository.ImportMusicRepository
import app.music2.repository.JamMusicRepository
import com.ixbevik.spark.storage.PreferenceServiceLocator
import com.ixbevik.spark.storage.SparkPreferenceServiceLocator
import com.ixbevik.spark.storage.VideoRecPreferenceStorage
import com.ixbevik.spark.videorecording.music.dto.HistoryMusic
import com.ixbevik.spark.videorecording.music.repository.MusicRepository

class MusicRepositoryProvider(private val app: Application)
    : com.ixbevik.spark.videorecording.music.MusicRepositoryProvider {

    /**
     * These holders live as long as the provider and are shared by every repository it creates for
     * the matching type.
     */
    private val jamMusicLiveData = MutableLiveData<HistoryMusic?>()
    private val importMusicLiveData = MutableLiveData<HistoryMusic?>()

    override fun getRepository(type: MusicRepository.Type): MusicRepository =
            when (type) {
                MusicRepository.Type.MUSIC -> {
                    // The cast throws ClassCastException if the locator returns a storage that is
                    // not a VideoRecPreferenceStorage.
                    val storage = PreferenceServiceLocator.getInstance(app)
                            .getStorage(SparkPreferenceServiceLocator.Type.VIDEO_RECORDING_IMPORT_MUSIC) as VideoRecPreferenceStorage
                    ImportMusicRepository(app, storage, importMusicLiveData)
                }

                MusicRepository.Type.JAM -> {
                    val storage = PreferenceServiceLocator.getInstance(app)
                            .getStorage(SparkPreferenceServiceLocator.Type.VIDEO_RECORDING_JAM) as VideoRecPreferenceStorage
                    // The jam repository also gets a fresh MutableLiveData on each call, so that
                    // one is never shared, unlike jamMusicLiveData.
                    JamMusicRepository(app, storage, MutableLiveData(), jamMusicLiveData)
                }
            }
}
