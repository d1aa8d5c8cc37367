/*
 * Builds Paging 3 flows for follower, following, search and preset lists, each from a fresh data
 * source taken from an injected provider. Every public load method creates a new Pager with the
 * shared config and no initial key. Its factory lambda sets up the new source with the captured
 * arguments, so a refresh rebuilds an identically configured source. The suspend methods return
 * the cold flow at once: loading starts only when a collector subscribes, and each call gives an
 * independent pager.
 */
package app.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.ixbevik.spark.architecture.model.retrofit.follow.FollowRecommendationsPagingDataSource
import com.ixbevik.spark.architecture.model.retrofit.follow.FollowRequestsPagingDataSource
import com.ixbevik.spark.architecture.model.retrofit.follow.FollowSuggestionsPagingDataSource
import com.ixbevik.spark.architecture.model.retrofit.follow.FollowersPagingDataSource
import com.ixbevik.spark.architecture.model.retrofit.follow.FollowingPagingDataSource
import com.ixbevik.spark.architecture.model.retrofit.follow.UserFollowPresetPagingDataSource
import com.ixbevik.spark.architecture.model.data.common.PresetItemData
import com.ixbevik.spark.architecture.model.data.profile.UserFollowDataInfo
import com.ixbevik.spark.evretia.dto.DordaZoType
import javax.inject.Provider
import kotlinx.coroutines.flow.Flow

/**
 * Provides UserFollow paging source
 */
class UserFollowPagerFactory constructor(
    private val selfUserFollowingPagingDataSource: Provider<FollowRequestsPagingDataSource>,
    private val selfUserFollowerPagingDataSource: Provider<FollowRecommendationsPagingDataSource>,
    private val otherUserFollowingPagingDataSource: Provider<FollowersPagingDataSource>,
    private val otherUserFollowerPagingDataSource: Provider<FollowingPagingDataSource>,
    private val userFollowSearchPagingDataSource: Provider<FollowSuggestionsPagingDataSource>,
    private val userFollowPresetPagingDataSource: Provider<UserFollowPresetPagingDataSource>
): UserFollowPagerSource {

    /**
     * The lambda captures userId, so every source the pager asks for after an invalidation is set
     * to the same user; the other load methods follow this pattern.
     */
    override suspend fun loadOtherFollowing(userId: String): Flow<PagingData<UserFollowDataInfo>> {
        return Pager(pagingConfig, null) {
            otherFollowingPagingSource(userId)
        }.flow
    }

    override suspend fun loadSelfFollowers(): Flow<PagingData<UserFollowDataInfo>> {
        return Pager(pagingConfig, null) {
            selfFollowerPagingSource()
        }.flow
    }


    override suspend fun loadOtherFollowers(userId: String): Flow<PagingData<UserFollowDataInfo>> {
        return Pager(pagingConfig, null) {
            otherFollowerPagingSource(userId)
        }.flow
    }

    override suspend fun loadSelfFollowing(): Flow<PagingData<UserFollowDataInfo>> {
        return Pager(pagingConfig, null) {
            selfFollowingPagingSource()
        }.flow
    }

    /**
     * The query string reaches the search source through its setUserId call.
     */
    override suspend fun searchUsers(query: String): Flow<PagingData<UserFollowDataInfo>> {
        return Pager(pagingConfig, null) {
            searchPagingSource(query)
        }.flow
    }

    /**
     * The pager factory takes a new source from the provider on each call, as the pager needs
     * after a refresh, and apply sets the id on it.
     */
    private fun otherFollowingPagingSource(userId: String) =
        otherUserFollowingPagingDataSource.get().apply { setUserId(userId) }

    private fun otherFollowerPagingSource(userId: String) =
        otherUserFollowerPagingDataSource.get().apply { setUserId(userId) }

    private fun selfFollowingPagingSource() = selfUserFollowingPagingDataSource.get()

    private fun selfFollowerPagingSource() = selfUserFollowerPagingDataSource.get()

    private fun searchPagingSource(userId: String) =
        userFollowSearchPagingDataSource.get().apply { setUserId(userId) }

    /**
     * Sorting and type are set on each new instance inside the factory call, before the pager
     * first loads from it.
     */
    private fun presetPagingSource(sorting: String, dordaZoType: DordaZoType) =
        userFollowPresetPagingDataSource.get().apply {
            setSorting(sorting)
            setDordaZoType(dordaZoType)
        }

    override suspend fun loadPresets(
        sorting: String,
        dordaZoType: DordaZoType
    ): Flow<PagingData<PresetItemData>> {
        return Pager(pagingConfig, null) {
            presetPagingSource(sorting, dordaZoType)
        }.flow
    }

    companion object {
        /**
         * This is a getter, so each access builds a new PagingConfig. With pageSize 20 and
         * prefetchDistance 1, the library's default initial load is 60 items, and the next page is
         * requested once the UI reads within 1 item of the loaded end.
         */
        private val pagingConfig
            get() = PagingConfig(
               pageSize = PAGE_SIZE,
               prefetchDistance = PREFETCH_DISTANCE
            )

        private const val PREFETCH_DISTANCE = 1
        private const val PAGE_SIZE = 20
    }
}
