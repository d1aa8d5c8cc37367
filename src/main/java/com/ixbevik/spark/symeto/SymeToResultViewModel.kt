/*
 * Runs a chat-style preset search where each prompt becomes a ResultItem appended to a list shared
 * by every instance through the companion object. A request chain then fills that item in: send or
 * read a message, get a request id, and poll that request with retries. The result is either the
 * item's list of preset ids or an error text in the error colour. Presets are then fetched four at
 * a time into the item's four slots, and refresh moves to the next four. The lateinit dependencies
 * must be assigned before any public method runs.
 */
package com.ixbevik.spark.symeto

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.BillingRepository
import com.google.gson.Gson
import com.ixbevik.spark.R
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.symeto.model.SymeToModel
import com.ixbevik.spark.symeto.model.dto.CommonDataClass
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.evretia.dto.CloudPreset
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.launch
import timber.log.Timber

class SymeToResultViewModel : ViewModel() {
    /**
     * Reading any of these lateinit fields before it is assigned throws
     * UninitializedPropertyAccessException, and every request path reads symeToModel.
     */
    lateinit var symeToModel: SymeToModel
    lateinit var cloud: PGEvreTia
    lateinit var gson: Gson
    lateinit var deviceFinder: JamUpDeviceFinder
    lateinit var billingRepository: BillingRepository
    var isBusy: Boolean = false
    var isReady: Boolean = false
    /**
     * Holds the index of the newest item, set after each insert and again when its presets arrive.
     */
    val resultPresetsState = MutableStateFlow(SelectionIndex(0))
    val selectionState = MutableStateFlow<Pair<Int, Int>?>(null)

    /**
     * Holds one prompt and its answer. position is the offset into the id list of the preset shown
     * in slot 0, and currentPresets are the four visible slots, with null meaning still loading.
     */
    class ResultItem(
        val input: String = "",
        val response: MutableStateFlow<String> = MutableStateFlow("Here are your presets."),
        val responseTextColorResId: MutableStateFlow<Int> = MutableStateFlow(R.color.ai_response_text),
        val resultPresetListStateFlow: MutableStateFlow<List<CommonDataClass.Id>> = MutableStateFlow(listOf()),
        var position: Int = 0,
        var requestId: String = "",
        val currentPresets: List<MutableStateFlow<CloudPreset?>> = listOf(
            MutableStateFlow<CloudPreset?>(null),
            MutableStateFlow<CloudPreset?>(null),
            MutableStateFlow<CloudPreset?>(null),
            MutableStateFlow<CloudPreset?>(null)
        ),
        val refreshClickable: MutableStateFlow<Boolean> = MutableStateFlow(false)
    )
    /**
     * A plain class, not a data class, so every new instance differs from the last one.
     * resultPresetsState therefore emits even when the index is unchanged, e.g. SelectionIndex(2)
     * after SelectionIndex(2).
     */
    class SelectionIndex(val index: Int)
    companion object {
        // Lives on the companion, so it outlives any single view model and is shared by all of
        // them; it is also the lock used around list edits.
        val resultItems = MutableStateFlow<List<ResultItem>>(listOf())
    }

    // Shown in a slot whose preset could not be loaded
    val placeholderPreset = CloudPreset(
        null, null, null, null, null, null, null, null, null, null, null, null, null, "", null,
        null, null, null, null, null, null, null, null, null, null, null, null, null, false, null, null
    )

    /**
     * Appends a new item, since position equals the current size, and publishes a copied list so
     * the StateFlow sees a new value. With 2 items, the new item gets index 2 and the selection
     * index becomes 2. Callers later look the item up by this index, so it must stay at that
     * position.
     */
    private fun insertPendingItem(msg: String): Int {
        var position = 0
        synchronized(resultItems) {
            position = resultItems.value.size
            val resultItem = ResultItem(input = msg)
            val newItems = resultItems.value.toMutableList()
            newItems.add(position, resultItem)
            resultItems.value = newItems
            resultPresetsState.value = SelectionIndex(resultItems.value.size - 1)
        }
        return position
    }

    /**
     * Loads the ids at startPosition to startPosition+3 into slots 0 to 3 in order, because each
     * collect suspends before the next id starts. Example: with 6 ids and startPosition 4, slots 0
     * and 1 get ids 4 and 5, and slots 2 and 3 get the placeholder.
     */
    private fun get4AIPresets(resultItem: ResultItem, startPosition: Int) {
        viewModelScope.launch {
            // Clears all four slots first so the UI shows them as loading before any fetch
            // finishes.
            resultItem.currentPresets.forEach { it.value = null }
            (startPosition..(startPosition + 3)).forEach { i ->
                resultItem.currentPresets[i - startPosition].value = null
                if (resultItem.resultPresetListStateFlow.value.size > i) {
                    symeToModel.getAIPresetById(resultItem.resultPresetListStateFlow.value[i].id)
                        .catch {
                            Timber.d("", it)
                            // A failed fetch still fills its slot, so updateRefreshable can see
                            // all four slots as non-null.
                            resultItem.currentPresets[i - startPosition].value = placeholderPreset
                            updateRefreshable(resultItem)
                        }
                        .collect {
                            resultItem.currentPresets[i - startPosition].value = it
                            updateRefreshable(resultItem)
                        }
                } else {
                    resultItem.currentPresets[i - startPosition].value = placeholderPreset
                    updateRefreshable(resultItem)
                }
            }
        }
    }

    /**
     * Any error triggers a retry, so the flow runs up to 11 times. Once the retries are used up,
     * the item reads "Time out." in the error colour. A non-empty result stores the ids and loads
     * the first four, and an empty one shows failedResponse.
     */
    private suspend fun getSingleRequest(position: Int, id: String, failedResponse: String) {
        // Retry up to 10 times, one second apart
        symeToModel.getSingleRequest(id).retry(10) {
            delay(1000)
            true
        }.catch {
            synchronized(resultItems) {
                val newItems = resultItems.value.toMutableList()
                val item = newItems[position]
                item.response.value = "Time out."
                item.responseTextColorResId.value = R.color.ai_error_text
            }
        }.collect {
            if (it.result_preset_list.isNotEmpty()) {
                val item = resultItems.value[position]
                item.resultPresetListStateFlow.value = it.result_preset_list
                get4AIPresets(item, 0)
                resultPresetsState.value = SelectionIndex(resultItems.value.size - 1)
            } else {
                synchronized(resultItems) {
                    val newItems = resultItems.value.toMutableList()
                    val item = newItems[position]
                    item.response.value = failedResponse
                    item.responseTextColorResId.value = R.color.ai_error_text
                }
            }
        }
    }

    /**
     * Reads a message that already exists and, if it carries a request id, polls that request into
     * a new pending item.
     */
    fun getMessageFromId(messageId: String, message: String) {
        viewModelScope.launch {
            val position = insertPendingItem(message)
            symeToModel.readMessage(messageId)
                .collect {
                    if (it.request_id.isNotEmpty()) {
                        getSingleRequest(
                            position, it.request_id, "Please try new prompts again."
                        )
                    } else {
                        synchronized(resultItems) {
                            val newItems = resultItems.value.toMutableList()
                            val item = newItems[position]
                            item.response.value = "Please try new prompts again."
                            item.responseTextColorResId.value = R.color.ai_error_text
                        }
                    }
                }
        }
    }

    /**
     * Sends an empty uid when there is no user profile. Storing the request id on the item lets
     * later refresh tracking send it.
     */
    fun moreLikeThis(presetRef: String) {
        viewModelScope.launch {
            val position = insertPendingItem("I want more presets like this one")
            symeToModel.moreLikeThis(cloud.userProfile?.uid ?: "", presetRef)
                .retry(10) {
                    delay(1000)
                    true
                }
                .catch {
                    synchronized(resultItems) {
                        val newItems = resultItems.value.toMutableList()
                        val item = newItems[position]
                        item.response.value = "Please try again."
                        item.responseTextColorResId.value = R.color.ai_error_text
                    }
                }
                .collect {
                    if (it.request_id.isNotEmpty()) {
                        resultItems.value[position].requestId = it.request_id
                        symeToModel.trackAction("moreLikeThis", it.request_id, presetRef)
                        getSingleRequest(position, it.request_id, "Please try again.")
                    } else {
                        synchronized(resultItems) {
                            val newItems = resultItems.value.toMutableList()
                            val item = newItems[position]
                            item.response.value = "Please try again."
                            item.responseTextColorResId.value = R.color.ai_error_text
                        }
                    }
                }
        }
    }

    /**
     * An err_msg from the send takes priority over a message_id. If the reply has neither, the
     * item keeps its default response text.
     */
    fun queryAITone(message: String) {
        viewModelScope.launch {
            val position = insertPendingItem(message)
            symeToModel.sendMessage(message)
                .collect {
                    if (it.err_msg.isNotEmpty()) {
                        synchronized(resultItems) {
                            val newItems = resultItems.value.toMutableList()
                            val item = newItems[position]
                            item.response.value = it.err_msg
                            item.responseTextColorResId.value = R.color.ai_error_text
                        }
                    } else if (it.message_id.isNotEmpty()) {
                        symeToModel.readMessage(it.message_id)
                            .collect { itt ->
                                if (itt.request_id.isNotEmpty()) {
                                    getSingleRequest(
                                        position, itt.request_id, "Please try new prompts again."
                                    )
                                    // Assigned only after getSingleRequest returns, which waits
                                    // until polling has finished.
                                    resultItems.value[position].requestId = itt.request_id
                                } else {
                                    synchronized(resultItems) {
                                        val newItems = resultItems.value.toMutableList()
                                        val item = newItems[position]
                                        item.response.value = "Please try new prompts again."
                                        item.responseTextColorResId.value = R.color.ai_error_text
                                    }
                                }
                            }
                    }

                }
        }
    }

    /**
     * Moves to the next four ids, so position 0 becomes 4 and ids 4 to 7 load. Refresh stays
     * disabled until updateRefreshable turns it back on, and the selection is cleared because the
     * shown presets change. The lock covers only these synchronous steps, since loading runs in a
     * launched coroutine.
     */
    fun refreshResultItem(resultItem: ResultItem) {
        synchronized(resultItem) {
            selectionState.value = null
            resultItem.refreshClickable.value = false
            resultItem.position += 4
            get4AIPresets(resultItem, resultItem.position)
            symeToModel.trackAction("refresh", resultItem.requestId, null)
        }
    }

    /**
     * Enables refresh only when all four slots are filled, with presets or placeholders, and more
     * ids lie beyond the current page. With 10 ids, position 4 gives 8 < 10, so refresh is on;
     * position 8 gives 12, so it is not. This method never sets the flag to false.
     */
    fun updateRefreshable(resultItem: ResultItem) {
        if (resultItem.currentPresets[0].value != null &&
            resultItem.currentPresets[1].value != null &&
            resultItem.currentPresets[2].value != null &&
            resultItem.currentPresets[3].value != null &&
            resultItem.position + 4 < resultItem.resultPresetListStateFlow.value.size)
            resultItem.refreshClickable.value = true
    }
    fun clearSelection() {
        selectionState.value = null
    }

    /**
     * Pair compares by value, so StateFlow would skip an equal pair anyway; this check just avoids
     * building a new Pair.
     */
    fun setSelection(selectionRow: Int, selectionColumn: Int) {
        if (selectionState.value?.first != selectionRow || selectionState.value?.second != selectionColumn) {
            selectionState.value = Pair(selectionRow, selectionColumn)
        }
    }
}
