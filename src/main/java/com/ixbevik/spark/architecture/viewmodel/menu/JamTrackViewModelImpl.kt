package com.ixbevik.spark.architecture.viewmodel.menu

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gear.JamTrackRepository
import app.menu2.JamTrackView
import app.ui.SingleEventLiveData
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.song.JamTrack
import com.ixbevik.spark.utilities.PGLogger
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * The [JamTrackViewModelImpl] class implements the [JamTrackView] and manages UI data related to
 * JamTrack operations.
 *
 * @param trackRepository Data source for managing JamTrack-related operations.
 */
class JamTrackViewModelImpl(

    private val trackRepository: JamTrackRepository,

    ) : ViewModel(), JamTrackView {

    /** Internal LiveData to manage UI state for JamTrack updates */
    private val loadTrackState = SingleEventLiveData<State<List<JamTrack>>>()

    /** Internal LiveData for uploading and managing JamTrack state */
    private val uploadTrackState = SingleEventLiveData<State<JamTrack>>()

    /** Internal LiveData for renaming and managing JamTrack state */
    private val renameTrackState: MutableLiveData<State<JamTrack>> = MutableLiveData()

    /** Internal LiveData for deleting and managing JamTrack state */
    private val deleteTrackState: MutableLiveData<State<Int>> = MutableLiveData()

    /** Logger instance for logging debug information */
    private val logger: PGLogger = PGLogger.getLogger().withTagPrefix(JamTrackViewModelImpl::class.java.simpleName)

    /**
     * Renames a track and updates the rename state.
     *
     * @param trackId The ID of the track to rename.
     * @param newName The new name for the track.
     */
    override fun setTrackTitle(trackId: Int, newName: String) {
        logger.logDebug("[JamTrackViewModelImpl][renameTrack] $trackId, $newName")
        viewModelScope.launch {
            // Both the success and the error from the rename go to getErrorState(), which returns
            // the rename state.
            trackRepository.renameTrack(trackId, newName)
                .catch { exception -> getErrorState().postValue(State.error(exception)) }
                .collect { track -> getErrorState().postValue(State.success(track)) }
        }
    }

    /**
     * This reads from the repository synchronously on the caller's thread, with no state update.
     */
    override fun getTrackTitle(trackId: Int): String {
        return trackRepository.getTrackDirectory(trackId)
    }

    /**
     * Uploads a new track with the specified details and refreshes the track list.
     *
     * Updates the upload state and reloads tracks on success.
     *
     * @param index The slot index for the track.
     * @param drummerName The drummer associated with the track.
     * @param trackName The name of the track.
     * @param metaJsonPath The file path to the metadata JSON.
     * @param drumMidiPath The file path to the drums MIDI data.
     * @param bassMidiPath The file path to the bass MIDI data.
     */
    override fun uploadTrack(
        index: Int,
        drummerName: String,
        trackName: String,
        metaJsonPath: String,
        drumMidiPath: String,
        bassMidiPath: String,
    ) {
        logger.logDebug("[JamTrackViewModelImpl][uploadTrack] slot = $index, drummer = $drummerName, name = $trackName")
        logger.logDebug("[JamTrackViewModelImpl][uploadTrack] metaPath = $metaJsonPath")
        logger.logDebug("[JamTrackViewModelImpl][uploadTrack] drumMidiPath = $drumMidiPath")
        logger.logDebug("[JamTrackViewModelImpl][uploadTrack] bassMidiPath = $bassMidiPath")
        viewModelScope.launch {
            // Each emission from the upload flow triggers its own reload and success post.
            trackRepository.uploadTrack(index, drummerName, trackName, metaJsonPath, drumMidiPath, bassMidiPath)
                .catch { exception -> getTrackList().postValue(State.error(exception)) }
                .collect { track ->
                    reloadTracks()
                    // The track list is reloaded before the upload result is posted. Upload
                    // success goes to getTrackList(), which is the upload state, not the list
                    // state.
                    getTrackList().postValue(State.success(track))
                }
        }
    }

    /**
     * Retrieves the upload state LiveData.
     *
     * @return The LiveData containing the state of the uploaded track.
     */
    override fun getTrackList(): SingleEventLiveData<State<JamTrack>> = uploadTrackState

    /**
     * Reloads the track list from the repository, updating the track state.
     */
    override fun reloadTracks() {
        // Loading is posted before the launch. postValue keeps only the latest value until the
        // main thread runs, so a fast result can replace loading before observers see it.
        getTrackUpdates().postValue(State.loading())
        viewModelScope.launch {
            trackRepository.getTracks()
                .catch { exception -> getTrackUpdates().postValue(State.error(exception)) }
                .collect { tracks ->
                    if (tracks.isEmpty()) {
                        getTrackUpdates().postValue(State.empty())
                    } else {
                        getTrackUpdates().postValue(State.success(tracks))
                    }
                }
        }
    }

    /**
     * Deletes a track by its ID and updates the deletion state.
     *
     * @param trackId The ID of the track to delete.
     */
    override fun deleteTrack(trackId: Int) {
        // This is set synchronously, so it must run on the main thread. Observers see loading
        // before the coroutine can post a result.
        getLoadingState().value = State.loading()
        viewModelScope.launch {
            // Success carries the requested trackId, not the flow's value, and it is posted once
            // per emission. The catch operator only covers upstream failures, so an exception
            // thrown inside collect is not turned into an error state.
            trackRepository.deleteTrack(trackId)
                .catch { exception -> getLoadingState().postValue(State.error(exception)) }
                .collect { getLoadingState().postValue(State.success(trackId)) }
        }
    }

    /**
     * Retrieves the state LiveData for track deletion.
     *
     * @return The LiveData representing the state of track deletion.
     */
    override fun getLoadingState(): MutableLiveData<State<Int>> = deleteTrackState

    /**
     * Retrieves the state LiveData for track rename operations.
     *
     * @return The LiveData representing the state of track rename operations.
     */
    override fun getErrorState(): MutableLiveData<State<JamTrack>> = renameTrackState

    override fun getTrackArtist(trackId: Int): String {
        return trackRepository.getMidiZipPath(trackId)
    }

    /**
     * Retrieves the track updates LiveData, which provides a stream of updates to the JamTrack list.
     *
     * @return A [SingleEventLiveData] containing the state of the updated track list.
     */
    override fun getTrackUpdates(): SingleEventLiveData<State<List<JamTrack>>> = loadTrackState
}
