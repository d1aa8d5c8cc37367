/*
 * Keeps a paged list of cloud presets and publishes it as LiveData. Filters (keyword, category,
 * tag, sort order, dordaZoType) are stored by setters and read only when setPresetLoading starts a
 * request. That method picks one of four cloud queries and passes one of two CloudHander
 * instances. The handler appends the parsed page to the shared presets list, advances currentPage,
 * and posts a State. Like and unlike update the local list at once and then call the cloud, whose
 * handlers only log.
 */
package com.ixbevik.spark.architecture.viewmodel.tone

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.helpers.toPresetItemData
import app.model.DordaZoTypes
import app.preset.VocalEffectTags
import app.repository.BillingRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.exception.NoInternetException
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.common.PresetItemData
import com.ixbevik.spark.architecture.model.data.common.PresetItemType
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.cloud.SparkCloudResponseHandler
import logging.Logger
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.evretia.dto.CloudPreset
import com.ixbevik.spark.evretia.dto.DordaZoType
import org.json.JSONArray
import org.json.JSONObject

class CloudPresetsViewModelImpl(
    private val cloud: PGEvreTia,
    private val gson: Gson,
    private val billingRepository: BillingRepository,
    private val deviceFinder: JamUpDeviceFinder,
) : ViewModel(), TonePresetViewModel {

    /**
     * These filters are read only when a fetch starts, so a change applies to the next
     * setPresetLoading call; tag is used only when category matches neither of the two special
     * branches.
     */
    var keyword: String? = null
        private set
    var category: String? = null
        private set
    var tag: String? = null
        private set

    /**
     * currentPage runs from startPage upward, one step per non-empty page; endPage (-1) means the
     * last page was empty and paging has stopped.
     */
    private val startPage = 1
    private val endPage = -1
    private val notFoundIndex = -1
    private var currentPage = startPage

    /**
     * Holds the items of every page fetched since the last clearAll, in arrival order; the
     * handlers append to it and post it whole.
     */
    private var presets = ArrayList<PresetItemData>()
    private val presetsState = MutableLiveData<State<List<PresetItemData>>>()
    var sortOrder: String? = "popularity"
        private set
    var dordaZoType: DordaZoType = DordaZoType.Chain1
        private set
    /**
     * Both handlers share one code path; the refresh one clears the list on success, so a refresh
     * replaces the list rather than appending to it.
     */
    private val defaultHandler = CloudHander(false)
    private val refreshHandler = CloudHander(true)

    override fun setPresetName(name: String?) {
        keyword = name
    }

    /**
     * Every item whose id matches takes the given flag and every other item gets false, so at most
     * one preset id is marked previewing at a time.
     */
    override fun setPresetShared(shared: Boolean, presetId: String) {
        val updatedPresets = presets.map { item ->
            if (item.presetInfo.id == presetId) {
                // Update the item whose presetInfo.id matches presetId
                item.copy(isPreviewing = shared)
            } else {
                // Update all other items
                item.copy(isPreviewing = false)
            }
        }
        presets = ArrayList(updatedPresets)
        presetsState.postValue(State.success(presets))
    }

    override fun selectPreset(tag: String?) {
        this.tag = tag
    }

    override fun setPresetLoading(loading: Boolean) {
        // While a Loading state is showing, only a refresh (loading = true) is allowed through;
        // plain next-page requests are dropped.
        if (presetsState.value is State.Loading && !loading) {
            return
        }
        // After an empty page, every call returns here, refreshes included, until clearAll resets
        // currentPage.
        if (currentPage == endPage) {
            return
        }
        // The full Loading state is posted only for the first page; later pages keep showing the
        // current list while they load.
        if (currentPage == startPage) {
            presetsState.postValue(State.loading())
        }
        // A refresh always asks for page 1 whatever currentPage is; a plain call asks for the next
        // unfetched page.
        val hander = if (loading) refreshHandler else defaultHandler
        val page = if (loading) startPage else currentPage
        // Effect names depend on the connected device type and on the index of dordaZoType; the
        // joined string goes as noDspId to whichever query runs.
        val effects = VocalEffectTags.getEffectNames(deviceFinder.sparkType,
            DordaZoTypes.toIndex(dordaZoType))
        val vocalEffectTags: String? = VocalEffectTags.joinTags(effects)

        // The branches are tried in order, so a category equal to the string resource wins over
        // "Artist", and either wins over a set tag.
        if (category == MainActivity.instance.getContext().getString(R.string.Q)) {
            Logger.instance.info("[CloudPresetsViewModelImpl][fetchPresets] favorite: $keyword, $category, $sortOrder, $tag")
            cloud.fetchUserLikes(withHandler = hander,
                page = page,
                pageSize = 20,
                order = sortOrder,
                dordaZoType = dordaZoType,
                noDspId = vocalEffectTags)
        } else if (category == "Artist") {
            Logger.instance.info("[CloudPresetsViewModelImpl][fetchPresets] artist: $keyword, $category, $sortOrder, $tag")
            cloud.fetchFeaturedPresets(withHandler = hander,
                featuredListId = "63eafbb2b4eedb003b8433e2",
                page = page,
                pageSize = 20,
                order = sortOrder,
                dordaZoType = dordaZoType,
                noDspId = vocalEffectTags)
        } else if (tag != null) {
            Logger.instance.info("[CloudPresetsViewModelImpl][fetchPresets] tag: $keyword, $category, $sortOrder, $tag")
            cloud.searchPresetsByTags(handler = hander,
                tag = tag!!,
                page = page,
                pageSize = 20,
                dordaZoType = dordaZoType,
                noDspId = vocalEffectTags)
        } else {
            Logger.instance.info("[CloudPresetsViewModelImpl][fetchPresets] other: $keyword, $category, $sortOrder, $tag")
            cloud.fetchPresets(withHandler = hander,
                category = category,
                keyword = keyword,
                page = page,
                pageSize = 20,
                order = sortOrder,
                dordaZoType = dordaZoType,
                noDspId = vocalEffectTags)
        }
    }

    override fun setDordaZoType(chain: DordaZoType) {
        dordaZoType = chain
    }

    override fun clearAll() {
        Logger.instance.info("[CloudPresetsViewModelImpl][clearAll]")
        currentPage = startPage
        presets.clear()
    }

    override fun deletePreset(query: String?) {
        category = query
    }

    override fun renamePreset(sort: String?) {
        sortOrder = sort
    }

    /**
     * The local count is changed before the request, and a failed like or unlike is only logged,
     * so the shown count stays changed.
     */
    override fun setPresetVisibility(isLiked: Boolean, presetId: String, likeCount: Int) {
        updateLikeCount(presetId, isLiked, likeCount)
        if (isLiked) {
            cloud.likePreset(LikeResponseHandler(), presetID = presetId)
        } else {
            cloud.unlikePreset(UnlikeResponseHandler(), presetId)
        }
    }

    private fun updateLikeCount(
        presetId: String,
        isLiked: Boolean,
        likeCount: Int,
    ) {
        val index = presets.indexOfFirst { it.presetInfo.id == presetId }
        if (index == notFoundIndex) {
            return
        }

        var existing = presets[index]
        // likeCount is the count before the tap: liking at 10 stores 11, unliking at 10 stores 9.
        // An unknown id changes nothing and posts nothing.
        val increment = if (isLiked) likeCount + 1 else likeCount - 1
        val updatedPreset = existing.presetInfo.copy(numLikes = increment, isUserLiked = isLiked)
        existing = existing.copy(presetInfo = updatedPreset)
        presets[index] = existing

        presetsState.postValue(State.success(presets))
    }

    override fun getPresetState(): MutableLiveData<State<List<PresetItemData>>> = presetsState

    private class LikeResponseHandler : SparkCloudResponseHandler() {
        override fun onSuccess(result: JSONObject) {
            Logger.instance.info("[CloudPresetsViewModelImpl][onSuccess] like: $result")
        }

        override fun onFailure(statusCode: Int, result: Any?) {
            Logger.instance.info("[CloudPresetsViewModelImpl][onFailure] like: $statusCode, $result")
        }
    }

    private class UnlikeResponseHandler : SparkCloudResponseHandler() {
        override fun onSuccess(result: JSONObject) {
            Logger.instance.info("[CloudPresetsViewModelImpl][onSuccess] unlike: $result")
        }

        override fun onFailure(statusCode: Int, result: Any?) {
            Logger.instance.info("[CloudPresetsViewModelImpl][onFailure] unlike: $statusCode, $result")
        }
    }

    /**
     * Inner class, so it reads and writes the view model's presets and currentPage directly.
     */
    inner class CloudHander(private val clearOnSuccess: Boolean = false) :
        SparkCloudResponseHandler() {
        override fun onFailure(statusCode: Int, result: Any?) {
            super.onFailure(statusCode, result)
            // On a first-page failure the screen gets an error. On later pages it gets the
            // existing list back, which ends the Loading state that the guard above checks.
            if (currentPage == startPage) {
                presetsState.postValue(State.error(java.lang.Exception("Get presets failed: $keyword, $category, $sortOrder, $tag, $statusCode, $result")))
            } else {
                presetsState.postValue(State.success(presets))
            }
        }

        override fun onNoConnection() {
            super.onNoConnection()
            presetsState.postValue(State.error(NoInternetException()))
        }

        override fun onSuccess(result: JSONArray) {
            super.onSuccess(result)
            // clearAll resets currentPage to 1 before the page is counted, so after a refresh
            // currentPage ends at 2.
            if (clearOnSuccess) {
                clearAll()
            }

            // An empty result shows the empty state on page 1, or re-posts the list otherwise.
            // Setting endPage stops further paging.
            if (result.length() == 0) {
                if (currentPage == startPage) {
                    presetsState.postValue(State.empty())
                } else {
                    presetsState.postValue(State.success(presets))
                }
                currentPage = endPage
                return
            }
            // The TypeToken keeps the generic list type for Gson; null entries in the array are
            // skipped.
            val type = object : TypeToken<List<CloudPreset>?>() {}.type
            val cloudPresets = gson.fromJson<List<CloudPreset>>(result.toString(), type)
            for (preset in cloudPresets.filterNotNull()) {
                val presetItem =
                    preset.toPresetItemData(PresetItemType.GearPreset, billingRepository)
                presets.add(presetItem)
            }
            // Example: page 1 returns 20 presets, so the list holds 20 and the next plain call
            // asks for page 2.
            currentPage++
            presetsState.postValue(State.success(presets))
        }
    }
}
