/*
 * Turns generated jam tracks into selection entries and publishes them through state as empty,
 * success or error. The live-jam path configures liveJamRepository, computes a selection, then
 * reads the file list from aiJamRepository on the IO dispatcher. The smart path collects a flow of
 * file lists from aiJamRepository. Both pass non-empty lists to buildSelectionInfos, which pairs
 * each file with a cover and name by position.
 */
package com.ixbevik.spark.architecture.viewmodel.song

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gear.AiJamRepository
import app.gear.LiveJamRepository
import app.looper2.TrackSelectionViewModel
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.StringResource
import com.ixbevik.spark.architecture.model.data.song.JamTrackFile
import com.ixbevik.spark.architecture.model.data.song.TrackSelectionInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import java.io.File

class TrackSelectionViewModelImpl(
    private val aiJamRepository: AiJamRepository,
    private val liveJamRepository: LiveJamRepository,
    private val stringResource: StringResource,
) : ViewModel(), TrackSelectionViewModel {

    /**
     * Updated only with postValue, so the IO coroutine can write it as well as the main thread.
     */
    override val state = MutableLiveData<State<List<TrackSelectionInfo>>>()

    private val generatedCoverIds = listOf(
        R.drawable.ic_generated_cover_1,
        R.drawable.ic_generated_cover_2,
        R.drawable.ic_generated_cover_3,
        R.drawable.ic_generated_cover_4,
        R.drawable.ic_generated_cover_5,
    )

    private val inspiredCoverIds = listOf(
        R.drawable.ic_inspired_cover_1,
        R.drawable.ic_inspired_cover_2,
        R.drawable.ic_inspired_cover_3,
        R.drawable.ic_inspired_cover_4,
        R.drawable.ic_inspired_cover_5,
    )

    private val trackNameIds = listOf(
        R.string.qa,
        R.string.ra,
        R.string.sa,
        R.string.ta,
        R.string.ua,
        R.string.va,
    )

    /**
     * Assumes at most six track files, because drawableIds and trackNameIds each hold six entries
     * and a seventh file would index past both. Only the entry at index 0 gets true as its third
     * argument, and every entry gets true as its fourth.
     */
    private fun buildSelectionInfos(trackFiles: List<JamTrackFile>): List<TrackSelectionInfo> {
        // Three randomly picked generated covers followed by three randomly picked inspired covers
        val drawableIds = arrayListOf<Int>().apply {
            // Shuffling five distinct ids and taking three means no cover repeats within a group.
            // For example, generated ids 4, 1 and 5 fill positions 0 to 2, and three inspired ids
            // fill positions 3 to 5.
            addAll(generatedCoverIds.asSequence().shuffled().take(3))
            addAll(inspiredCoverIds.asSequence().shuffled().take(3))
        }
        return trackFiles.mapIndexed { index, trackFileInfo ->
            TrackSelectionInfo(
                drawableIds[index],
                stringResource.getString(trackNameIds[index]),
                index == 0,
                true,
                trackFileInfo
            )
        }
    }

    /**
     * Passes the index straight to aiJamRepository without checking it.
     */
    override fun getTrackFile(index: Int): File? {
        return aiJamRepository.getTrackFolder(index)
    }

    /**
     * Passes the tempo, chord progression and tracks to the LiveJam repository
     * and publishes the resulting track selection list.
     *
     * @param tempoInt with tempo
     * @param chordProgression with chord progression
     * @param buffer with the generated tracks
     */
    override fun getLiveJamTrackSelectionList(
        tempoInt: Int,
        chordProgression: String,
        buffer: FloatArray,
    ) {
        // The steps run in order inside one coroutine, so computeTrackSelection is called only
        // after the tempo and chord progression reach the repository.
        viewModelScope.launch(Dispatchers.IO) {
            liveJamRepository.setBpm(tempoInt)
            liveJamRepository.setChordProgression(chordProgression)
            liveJamRepository.computeTrackSelection(
                aiJamRepository.getTrackDirectory(),
                buffer
            )

            // Files are read back from aiJamRepository, not liveJamRepository. An empty list posts
            // State.empty() instead of an empty success.
            val trackFiles = aiJamRepository.getTrackSelectionList()
            if (trackFiles.isEmpty()) {
                state.postValue(State.empty())
            } else {
                val trackSelectionInfos = buildSelectionInfos(trackFiles)
                state.postValue(State.success(trackSelectionInfos))
            }
        }
    }

    /**
     * Send Params to AiJamRepository to generate a list of tracks
     *
     * @param drummer The drummer category
     * @param bpm The tempo in BPM
     * @param beats The beats
     * @param bars The bars
     * @param jamSource The source file of the jam.
     */
    override fun getSmartTrackSelectionList(
        drummer: String,
        bpm: String,
        beats: String,
        bars: String,
        jamSource: File,
    ) {
        // Each list the flow emits replaces the published state. The catch operator sits upstream
        // of collect, so it turns flow failures into State.error but not exceptions thrown inside
        // the collect block.
        viewModelScope.launch {
            aiJamRepository.getTrackSelectionList(
                drummer,
                bpm,
                beats,
                bars,
                jamSource
            ).catch { error ->
                state.postValue(State.error(error))
            }.collect { trackFiles ->
                if (trackFiles.isEmpty()) {
                    state.postValue(State.empty())
                } else {
                    val trackSelectionInfos = buildSelectionInfos(trackFiles)
                    state.postValue(State.success(trackSelectionInfos))
                }
            }
        }
    }
}
