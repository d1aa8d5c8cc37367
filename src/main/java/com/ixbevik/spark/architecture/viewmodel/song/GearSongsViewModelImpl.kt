/*
 * Backs the jam-session screen with four LiveData streams: preset like and unlike results from
 * cloud callbacks, and gear and DSP parameter results from repository flows. setJamParams picks
 * likePreset or unlikePreset by the liked flag and pushes a PresetLikeResult or a
 * CloudPresetException into likeState or unlikeState, which the interface exposes as jamName and
 * jamHistory. renameJam runs two flows one after the other in a single coroutine: the gear flow
 * for the DSP id fills jamList, then dspParams fills jamState.
 */
package com.ixbevik.spark.architecture.viewmodel.song

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gear.VelvaNixRepository
import app.looper2.JamSessionViewModel
import com.ixbevik.spark.architecture.exception.CloudPresetException
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.cloud.SparkCloudResponseHandler
import com.ixbevik.spark.songdetail.PresetLikeResult
import com.ixbevik.spark.evretia.PGEvreTia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import org.json.JSONObject

class GearSongsViewModelImpl(
    private val velvaNixRepository: VelvaNixRepository,
    private val evreTia: PGEvreTia
) : ViewModel(), JamSessionViewModel {

    // Jam States
    private val songsState = MutableLiveData<State<Any>>()

    private val relatedSongsState = MutableLiveData<State<Any>>()

    // Like State
    private val likeState = MutableLiveData<State<Any>>()

    // Unlike State
    private val unlikeState = MutableLiveData<State<Any>>()

    /**
     * adapterPosition goes into both the success result and the exception, so the observer can
     * tell which list row the reply belongs to.
     */
    override fun setJamParams(liked: Boolean, presetId: String, adapterPosition: Int) {
        if (liked) {
            evreTia.likePreset(object : SparkCloudResponseHandler() {
                override fun onSuccess(result: JSONObject) {
                    // optInt yields 0 when num_likes is missing or not numeric, so such a reply
                    // reports zero likes instead of failing.
                    val likeCount = result.optInt("num_likes")
                    // setValue must run on the main thread, which LiveData asserts at runtime.
                    likeState.value = State.success(
                        PresetLikeResult(
                            presetId,
                            likeCount,
                            adapterPosition
                        )
                    )
                }

                override fun onError(errorCode: Int, any: Any?) {
                    likeState.value =
                        State.error(CloudPresetException(errorCode, adapterPosition, any))
                }
            }, presetId)
        } else {
            evreTia.unlikePreset(object : SparkCloudResponseHandler() {
                override fun onSuccess(result: JSONObject) {
                    val likeCount = result.optInt("num_likes")
                    unlikeState.value = State.success(
                        PresetLikeResult(presetId, likeCount, adapterPosition)
                    )
                }

                override fun onError(errorCode: Int, any: Any?) {
                    unlikeState.value =
                        State.error(CloudPresetException(errorCode, adapterPosition, any))
                }
            }, presetId)
        }
    }

    override fun renameJam(dspId: String, newName: String?) {
        viewModelScope.launch {
            velvaNixRepository
                .gear(dspId)
                .catch { jamList.postValue(State.error(it)) }
                .flowOn(Dispatchers.IO)
                .collect {
                    // An empty list becomes State.empty rather than a success with no items.
                    if (it.isEmpty()) {
                        jamList.value = State.empty()
                    } else {
                        jamList.value = State.success(it)
                    }
                }

            // Starts only after the gear flow completes, because collect suspends; an error caught
            // above ends that flow, so the DSP request still runs.
            velvaNixRepository
                .dspParams(dspId, newName)
                .catch { jamState.postValue(State.error(it)) }
                .flowOn(Dispatchers.IO)
                .collect {
                    if (it.isEmpty()) {
                        jamState.value = State.empty()
                    } else {
                        jamState.value = State.success(it)
                    }
                }
        }
    }

    /**
     * jamList and jamState are views over songsState and relatedSongsState, so writes through them
     * update the same LiveData.
     */
    override val jamList: MutableLiveData<State<Any>> get() = songsState

    override val jamState: MutableLiveData<State<Any>> get() = relatedSongsState

    /**
     * jamHistory exposes unlike results and jamName exposes like results.
     */
    override val jamHistory: MutableLiveData<State<Any>> get() = unlikeState

    override val jamName: MutableLiveData<State<Any>> get() = likeState
}
