/*
 * Builds the music repository for a requested type, and each type gets its own preference storage
 * from StorageLocator. The selection holders are fields, so every repository of one type made by
 * the same factory shares that type's holder. JAM repositories also get a new E_2 on every call.
 */
package ui.trimmusic

import android.app.Application

import androidx.lifecycle.E_2

import com.ixbevik.spark.storage.SparkPreferenceServiceLocator
import com.ixbevik.spark.storage.VideoRecPreferenceStorage
import com.ixbevik.spark.storage.StorageLocator
import com.ixbevik.spark.videorecording.music.MusicRepositoryProvider
import com.ixbevik.spark.videorecording.music.repository.MusicRepository

import repository.ImportMusicRepository
import repository.JamMusicRepository

class MusicViewModelFactory(private val application: Application): MusicRepositoryProvider {
    /**
     * This holder lives as long as the factory, so each ImportMusicRepository it creates gets the
     * same instance.
     */
    private val importMusicSelection: E_2<Any?> = E_2()
    private val jamMusicSelection: E_2<Any?> = E_2()
    override fun createRepository(type: MusicRepository.Type): MusicRepository {
        return when (type) {
            MusicRepository.Type.JAM -> {
                // The cast throws ClassCastException if the storage returned for this type is not
                // a VideoRecPreferenceStorage.
                val preferenceStorage = StorageLocator.getService(application)
                    .getPreferenceStorage(SparkPreferenceServiceLocator.Type.VIDEO_RECORDING_JAM) as VideoRecPreferenceStorage
                JamMusicRepository(application, preferenceStorage, E_2(), jamMusicSelection)
            }
            MusicRepository.Type.MUSIC -> {
                val preferenceStorage = StorageLocator.getService(application)
                        .getPreferenceStorage(SparkPreferenceServiceLocator.Type.VIDEO_RECORDING_IMPORT_MUSIC) as VideoRecPreferenceStorage
                ImportMusicRepository(application, preferenceStorage, importMusicSelection)
            }
        }
    }
}
