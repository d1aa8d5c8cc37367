/*
 * Pages through presets from searchUserFollowingPreset as PresetItemData, filtered by the current
 * sorting, by DordaZoType and by a tag list derived from the device finder's spark type. Each load
 * reads the mutable sorting and dordaZoType fields, so the setters affect only loads made after
 * them. Pages move forward only and are keyed by the response's nextToken.
 */
package com.ixbevik.spark.architecture.model.retrofit.follow

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api.UserFollowService
import com.ixbevik.spark.architecture.model.data.common.PresetItemData
import app.helpers.toPresetItemData
import app.model.DordaZoTypes
import app.preset.VocalEffectTags
import app.repository.BillingRepository
import com.ixbevik.spark.architecture.model.data.common.PresetItemType
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.evretia.dto.DordaZoType

class UserFollowPresetPagingDataSource(
    private val deviceFinder: JamUpDeviceFinder,
    private val userFollowApi: UserFollowService,
    private val billingRepository: BillingRepository
) : PagingSource<String, PresetItemData>() {
    /**
     * Nullable, so setSorting(null) is accepted; load then falls back to popularity.
     */
    private var sorting: String? = PGEvreTia.Sorting.POPULARITY.value
    private var dordaZoType: DordaZoType = DordaZoType.Chain1

    override suspend fun load(params: LoadParams<String>): LoadResult<String, PresetItemData> {
        return try {
            // Null on the first load, and sent as an empty string.
            val pageToken = params.key
            val response = userFollowApi.searchUserFollowingPreset(
                nextToken = pageToken ?: "",
                sortBy = sorting ?: PGEvreTia.Sorting.POPULARITY.value,
                dordaZoType = dordaZoType.strValue,
                blockedDspIDs = resolveSparkType(),
            )

            val item =
                response.body()?.data?.map {
                    // Each entry is converted as a gear preset, with billingRepository passed to
                    // the conversion.
                    it.toPresetItemData(PresetItemType.GearPreset, billingRepository)
                } ?: emptyList()

            // An empty token means there is no further page
            val nextToken = response.body()?.nextToken?.takeIf { it.isNotEmpty() }

            LoadResult.Page(
                data = item,
                prevKey = null,
                nextKey = nextToken
            )
        } catch (e: Exception) {
            // Network or mapping failures become an error result, not a crash.
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<String, PresetItemData>): String? {
        val anchorPosition = state.anchorPosition ?: return null
        // prevKey is always null, so a refresh anchored on the last page starts over from the
        // first.
        return state.closestPageToPosition(anchorPosition)?.nextKey ?: state.closestPageToPosition(anchorPosition)?.prevKey

    }

    fun setDordaZoType(dordaZoType: DordaZoType) {
        this.dordaZoType = dordaZoType
    }

    fun setSorting(sorting: String?) {
        this.sorting = sorting
    }

    /**
     * Builds the blockedDspIDs value. The DordaZoType is turned into an index, the effect names
     * for that spark type and index are looked up, and the names are joined into tags.
     */
    private fun resolveSparkType(): String {
        val index = DordaZoTypes.toIndex(dordaZoType)
        // An empty string is sent when joinTags returns null.
        return VocalEffectTags.joinTags(VocalEffectTags.getEffectNames(deviceFinder.sparkType, index)) ?: ""
    }
}
