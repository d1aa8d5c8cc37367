/*
 * Declares six suspending loaders, each returning a Flow of PagingData: a caller awaits the call,
 * then collects pages from the returned flow. Five of them page UserFollowDataInfo and one pages
 * PresetItemData.
 */
package app.repository

import androidx.paging.PagingData
import com.ixbevik.spark.architecture.model.data.common.PresetItemData
import com.ixbevik.spark.architecture.model.data.profile.UserFollowDataInfo
import com.ixbevik.spark.evretia.dto.DordaZoType
import kotlinx.coroutines.flow.Flow

/** Pages of users (followers, following, search results) and of the followed users' presets. */
interface UserFollowPagerSource {
    suspend fun loadSelfFollowing(): Flow<PagingData<UserFollowDataInfo>>

    suspend fun loadSelfFollowers(): Flow<PagingData<UserFollowDataInfo>>

    /**
     * Unlike the self variants, these two take the userId of the user whose lists are paged.
     */
    suspend fun loadOtherFollowing(userId: String): Flow<PagingData<UserFollowDataInfo>>

    suspend fun loadOtherFollowers(userId: String): Flow<PagingData<UserFollowDataInfo>>

    suspend fun searchUsers(query: String): Flow<PagingData<UserFollowDataInfo>>

    suspend fun loadPresets(sorting: String, dordaZoType: DordaZoType): Flow<PagingData<PresetItemData>>
}
