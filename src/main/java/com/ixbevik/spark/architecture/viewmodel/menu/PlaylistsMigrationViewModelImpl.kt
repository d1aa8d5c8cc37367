package com.ixbevik.spark.architecture.viewmodel.menu

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixbevik.spark.architecture.exception.SongsMigrationException
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.repository.menu.SavedSongRepository
import com.ixbevik.spark.architecture.view.widget.menu.MigrationPlaylistInfo
import com.ixbevik.spark.architecture.view.widget.menu.MigrationSongInfo
import com.ixbevik.spark.architecture.view.widget.menu.MigrationState
import com.ixbevik.spark.storage.profile.MusicAppPreferenceStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * ViewModel for managing the migration of song playlists, including loading playlists, handling saved songs,
 * and emitting state changes for UI observation.
 *
 * @property savedSongRepository repository responsible for managing song persistence.
 * @property musicPreferenceStorage app preference storage for handling playlist migration data.
 */
class PlaylistsMigrationViewModelImpl(
    private val savedSongRepository: SavedSongRepository,
    private val musicPreferenceStorage: MusicAppPreferenceStorage,
) : ViewModel() {

    /** The currently selected playlist for migration. */
    private var currentPlaylist: MigrationPlaylistInfo? = null

    /** The list of songs in the currently loaded playlist. */
    private var songs: List<MigrationSongInfo>? = null

    /** A constant for an invalid index, used for managing song removal. */
    private val invalidIndex = -1

    /** The collector started by the latest [loadPlaylist] call. */
    private var loadPlaylistJob: Job? = null

    /**
     * Removes a song from the current playlist.
     *
     * @param song The [MigrationSongInfo] to be removed.
     * @return A [MutableList] of updated playlists after the removal.
     */
    private fun moveSongToTargetPlaylist(song: MigrationSongInfo): MutableList<MigrationPlaylistInfo> {
        // Works on a copy of the stored playlists; nothing is saved here, and the caller persists
        // the returned list.
        val newPlaylists = musicPreferenceStorage.getMigrationPlaylists().toMutableList()
        val targetPlaylist =
            currentPlaylist ?: throw SongsMigrationException(song.songId, message = "Target playlist is null.")
        // Matches on title and the exact, ordered song list, so currentPlaylist must mirror what
        // is stored or the lookup fails.
        val targetPlaylistIndex = newPlaylists.indexOfFirst { isSamePlaylist(it, targetPlaylist) }
        // indexOfFirst returns -1 when no element matches.
        if (targetPlaylistIndex == invalidIndex) {
            throw SongsMigrationException(song.songId, message = "The playlist index is invalid.")
        }
        // The playlist is taken out and re-added at the end only if songs remain, so a playlist
        // emptied by this removal drops out of storage.
        newPlaylists.removeAt(targetPlaylistIndex)

        val newSongs = targetPlaylist.songs.toMutableList()
        val targetSongIndex = newSongs.indexOfFirst { it.songId == song.songId }
        if (targetSongIndex == invalidIndex) {
            throw SongsMigrationException(song.songId, message = "The song index is invalid.")
        }
        newSongs.removeAt(targetSongIndex)

        if (newSongs.isNotEmpty()) {
            val newPlaylist = targetPlaylist.copy(songs = newSongs)
            newPlaylists.add(newPlaylist)
            // Keeps currentPlaylist equal to the stored entry so the next call's isSamePlaylist
            // lookup still matches.
            currentPlaylist = newPlaylist
        }

        return newPlaylists
    }

    /**
     * Marks a song in the local song list as saved.
     *
     * @param song The [MigrationSongInfo] to mark as saved.
     */
    private fun markSongSaved(song: MigrationSongInfo) {
        // No-op when no song list is loaded or the song is not in it.
        val localSongs = songs?.toMutableList() ?: return
        val targetSongIndex = localSongs.indexOfFirst { it.songId == song.songId }
        if (targetSongIndex == invalidIndex) {
            return
        }
        val newSong = song.copy(state = MigrationState.Saved)
        // Replaces the entry at the same index so the song keeps its position in the list.
        localSongs.removeAt(targetSongIndex)
        localSongs.add(targetSongIndex, newSong)
        songs = localSongs
    }

    /**
     * Checks whether two playlists are identical based on their titles and song lists.
     *
     * @param first The first [MigrationPlaylistInfo].
     * @param second The second [MigrationPlaylistInfo].
     * @return `true` if both playlists have the same title and song list, `false` otherwise.
     */
    private fun isSamePlaylist(
        first: MigrationPlaylistInfo,
        second: MigrationPlaylistInfo,
    ): Boolean {
        val isSameTitle = first.title == second.title
        // contentEquals compares element by element, so the same songs in a different order do not
        // match.
        val isSameSongs = first.songs.toTypedArray() contentEquals second.songs.toTypedArray()
        return isSameTitle && isSameSongs
    }

    /**
     * Check if migration of a playlist is available.
     *
     * @return Whether migration is available.
     */
    fun isMigrationAvailable(): Boolean = musicPreferenceStorage.hasNoPlaylists()

    /** State for all of the migration playlists. */
    val playlistsState = MutableLiveData<State<List<MigrationPlaylistInfo>>>()

    /** State for single song list. */
    val playlistState = MutableLiveData<State<List<MigrationSongInfo>>>()

    /**
     * Loads the song list from the specified playlist.
     * Emits a [State.loading] state while fetching data and updates the playlist state upon success.
     */
    fun loadPlaylist(playlistInfo: MigrationPlaylistInfo) {
        currentPlaylist = playlistInfo
        playlistState.value = State.loading()

        loadPlaylistJob?.cancel()
        loadPlaylistJob = viewModelScope.launch {
            // Runs on every storage emission; if the playlist is no longer found, songs becomes
            // null and collect leaves playlistState unchanged.
            musicPreferenceStorage.getMigrationPlaylistsFlow().map { flow ->
                songs = flow.firstOrNull {
                    isSamePlaylist(it, playlistInfo)
                }?.songs
            }.flowOn(Dispatchers.IO).catch {
                playlistState.value = State.error(it)
            }.collect {
                songs?.let {
                    playlistState.value =
                        if (it.isEmpty()) {
                            State.empty()
                        } else {
                            State.success(it)
                        }
                }
            }
        }
    }

    /**
     * Reloads the list of available playlists for migration.
     * Emits a [State.loading] state while fetching data and updates the playlists state upon success.
     */
    fun reloadPlaylists() {
        playlistsState.value = State.loading()

        viewModelScope.launch {
            musicPreferenceStorage.getMigrationPlaylistsFlow().map {
                // false sorts before true, so non-Spotify playlists come first, each group ordered
                // by title: ("B", spotify), ("A", local) gives A then B.
                it.sortedWith(compareBy({ playlist -> playlist.isSpotify }, { playlist -> playlist.title }))
            }.flowOn(Dispatchers.IO).catch {
                playlistsState.value = State.error(it)
            }.collect {
                playlistsState.value = State.success(it)
            }
        }
    }

    /**
     * Saves the given song and updates the playlist state.
     *
     * @param song The song specified.
     */
    fun saveSong(song: MigrationSongInfo) {
        viewModelScope.launch {
            savedSongRepository.postSong(
                song.songId,
            ).map {
                moveSongToTargetPlaylist(song)
                    ?: throw SongsMigrationException(song.songId, message = "Current list is null.")
            }.onEach {
                musicPreferenceStorage.saveMigrationPlaylists(it).collect()
            }.onEach {
                markSongSaved(song)
            }.flowOn(Dispatchers.IO).catch {
                // Wraps the cause with the song id.
                playlistState.value = State.error(SongsMigrationException(song.songId, it))
            }.collect {
                songs?.let {
                    // Publishes the locally updated songs, not the list persisted upstream.
                    playlistState.value = State.success(it)
                }
            }
        }
    }
}
