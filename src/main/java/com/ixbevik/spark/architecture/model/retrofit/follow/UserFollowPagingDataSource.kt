/*
 * Base paging source that turns token-paged follow-list responses into pages of
 * UserFollowDataInfo, with subclasses only choosing the request in loadPage. load passes the
 * stored userId and the page key to loadPage, maps the body's entries and takes the body's
 * nextToken as the next key, so paging only moves forward.
 */
package com.ixbevik.spark.architecture.model.retrofit.follow

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.ixbevik.spark.architecture.model.data.profile.UserFollowDataInfo
import com.ixbevik.spark.architecture.model.dto.profile.UserFollowListDto
import com.ixbevik.spark.architecture.model.dto.profile.toUserFollowDataInfo
import retrofit2.Response as ApiResponse

abstract class UserFollowPagingDataSource : PagingSource<String, UserFollowDataInfo>() {
    /**
     * Read on every load, so setUserId affects only loads made after it.
     */
    private var userId: String? = null

    override suspend fun load(params: LoadParams<String>): LoadResult<String, UserFollowDataInfo> {
        return try {
            val pageToken = params.key

            val response = loadPage(userId, pageToken)

            // A missing body, as Retrofit gives for an unsuccessful response, yields an empty page
            // rather than an error.
            val data = response.body()?.data?.map { it.toUserFollowDataInfo() } ?: emptyList()
            // An empty token means there is no further page
            val nextToken = response.body()?.nextToken?.takeIf { it.isNotEmpty() }


            LoadResult.Page(
                data = data,
                prevKey = null,
                nextKey = nextToken
            )
        } catch (exception: Exception) {
            // Any exception from the request or the mapping becomes an error result instead of
            // escaping to the pager.
            LoadResult.Error(exception)
        }
    }

    abstract suspend fun loadPage(userId: String?, pageToken: String?): ApiResponse<UserFollowListDto>

    override fun getRefreshKey(state: PagingState<String, UserFollowDataInfo>): String? {
        val anchorPosition = state.anchorPosition ?: return null
        // prevKey is always null here, so refresh restarts from the nearest page's next key, or
        // from the first page when that page was the last.
        return state.closestPageToPosition(anchorPosition)?.nextKey ?: state.closestPageToPosition(anchorPosition)?.prevKey
    }

    fun setUserId(userId: String?) {
        this.userId = userId
    }

}
