/*
 * Builds the landing page's item list and publishes it through one LiveData as a State. refresh
 * first posts a base list (empty item, timeline, amps and effects, and a title/description pair)
 * so the screen fills at once. It then collects the velvaNix flow on the IO dispatcher and
 * rebuilds the list for each emission. A failure in that flow replaces the state with an error.
 */
package com.ixbevik.spark.architecture.viewmodel.song

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gear.VelvaNixRepository
import app.gear.GearDataContract
import app.looper2.ActionViewModel
import app.timeline.EmptyItem
import app.timeline.GearList
import app.timeline.TimelineListInfo
import app.timeline.TitleDescriptionInfo
import app.ui.ItemDiffCallback
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.StringResource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * Landing Page of Jhe.
 */

class JheLandingViewModelImpl(
    private val landingRepository: GearDataContract,
    private val velvaNixRepository: VelvaNixRepository,
    private val stringResource: StringResource
): ViewModel(), ActionViewModel{

    /**
     * Single source of state handed out by getActionState; it is set only on the main thread, both
     * directly in refresh and from the viewModelScope collector.
     */
    private val stateData = MutableLiveData<State<MutableList<Any>>>()

    /**
     * Builds the base list of landing items.
     */
    private fun getItems() = mutableListOf<Any>().apply {
        // The order here is the display order; the repository is queried again on every call, so
        // each refresh and each flow emission reads fresh data.
        add(EmptyItem)
        add(TimelineListInfo(landingRepository.getTimelineList()))
        add(
            GearList(
                landingRepository.getAmpList(),
                landingRepository.getEffectList()
            )
        )

        //Titles
        add(
            TitleDescriptionInfo(
                title = stringResource.getString(R.string.B3), // auto tone title
                description = stringResource.getString(R.string.A3), // auto tone description

            )
        )
    }

    /**
     * Refreshes the landing items.
     */
    override fun refresh() {
        // First immediately showing TimeLine and GearList
        val items = getItems().apply {
            // ItemDiffCallback is always the last element, both in this first list and in each
            // list rebuilt below.
            add(ItemDiffCallback)
        }

        stateData.value = State.success(items)

        // Each emission starts from a new getItems list, so results from earlier emissions are
        // replaced rather than piled up.
        viewModelScope.launch {
            velvaNixRepository
                .velvaNix()
                .flowOn(Dispatchers.IO)
                .catch {
                    stateData.value = State.error(it)
                }.collect {
                    var items = getItems()
                    // Remove the Title if list is empty
                    if (it.isEmpty()) {
                        // An empty result drops the TitleDescriptionInfo, so no heading shows
                        // above nothing; a non-empty one is appended after it.
                        items = items.filterNot { item ->
                            (item is TitleDescriptionInfo)
                        }.toMutableList()
                    } else {
                        items.addAll(it)
                    }
                    items.add(ItemDiffCallback)
                    stateData.value = State.Success(items)
                }
        }
    }

    /**
     * Returns the mutable holder itself, so callers observe the same instance that refresh
     * updates.
     */
    override fun getActionState(): MutableLiveData<State<MutableList<Any>>> {
        return stateData
    }
}
