/*
 * Keeps a LiveData of State holding the saved-song list for a menu screen. On construction it sets
 * loading, then on the IO dispatcher turns each song-flow emission, plus migration playlists from
 * preference storage, into display items posted as success. A flow exception posts error and ends
 * that collection. loadNext, reload and deleteAll only start repository work, and new lists arrive
 * through the same flow.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.StringResource
import com.ixbevik.spark.architecture.model.dto.profile.SavedSong
import com.ixbevik.spark.architecture.model.repository.menu.SavedSongRepository
import com.ixbevik.spark.storage.profile.MusicAppPreferenceStorage
import app.menu.SavedSongItem
import app.menu.ToggleItemComparator
import app.menu2.SavedSongView
import app.ui.ItemDiffCallback
import list.GeneralErrorViewData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class SavedSongViewModelImpl(
    private val savedSongRepository: SavedSongRepository,
    private val musicPreferenceStorage: MusicAppPreferenceStorage,
    private val stringResource: StringResource
) : ViewModel(), SavedSongView {

    private val stateLiveData = MutableLiveData<State<List<Any>>>()
    var songs: List<*> = emptyList<Any>()

    init {
        stateLiveData.value = State.loading()
        viewModelScope.launch(Dispatchers.IO) {
            savedSongRepository.songsFlow.map {
                songs = musicPreferenceStorage.getMigrationPlaylists()
                buildSongItems(it.filterIsInstance<SavedSong>(), songs)
            }.catch { e ->
                stateLiveData.postValue(State.error(e))
            }.collect {
                stateLiveData.postValue(State.success(it))
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            savedSongRepository.loadingState.collect {
                stateLiveData.postValue(State.error(it))
            }
        }
    }

    /**
     * Builds the list items shown for the saved songs.
     */
    private fun buildSongItems(songsFromRepo: List<SavedSong>, songs: List<*>): List<Any> {
        this.songs = songs
        return buildList<Any> {
            // The empty-state entry appears only when there are no songs and the hint is dismissed
            // or there are no playlists; no songs with a pending hint and existing playlists
            // reaches the else branch, giving just the leading and closing entries.
            if (songsFromRepo.isEmpty() && (musicPreferenceStorage.isMigrationHintDismissed() || musicPreferenceStorage.hasNoPlaylists())) {
                add(
                    GeneralErrorViewData(
                        stringResource.getString(R.string.empty_saved_songs_title),
                        stringResource.getString(R.string.empty_saved_songs_message), R.drawable.ic_music
                    )
                )
            } else {
                // This is the exact negation of the hint test above, so any list shown while the
                // hint is pending and playlists exist gets the leading entry.
                if (!musicPreferenceStorage.isMigrationHintDismissed() && !musicPreferenceStorage.hasNoPlaylists()) {
                    add(ToggleItemComparator.INSTANCE)
                }
                addAll(songsFromRepo.map { SavedSongItem(it) })
                add(ItemDiffCallback)
            }
        }
    }

    override suspend fun saveSong(song: SavedSong) = savedSongRepository.deleteSong(song)

    override fun loadNext() {
        viewModelScope.launch(Dispatchers.IO) {
            savedSongRepository.loadMoreSongs()
        }
    }

    override fun reload() {
        // Setting value directly needs the main thread; this loading state stays until the song
        // flow's collector posts again.
        stateLiveData.value = State.loading()
        viewModelScope.launch(Dispatchers.IO) {
            savedSongRepository.refreshSongs()
        }
    }

    override fun getSongs(): MutableLiveData<State<List<Any>>> {
        return stateLiveData
    }

    override fun deleteAll() {
        // Migration state is cleared first so items built after the reload read the updated
        // preference flags.
        musicPreferenceStorage.clearMigrationState()
        reload()
    }
}
