/*
 * Gson target for one page of a follow list, converted into the non-null UserFollowListInfo model
 * by the functions below.
 */
package com.ixbevik.spark.architecture.model.dto.profile

import com.google.gson.annotations.SerializedName
import com.ixbevik.spark.architecture.model.data.profile.UserFollowDataInfo
import com.ixbevik.spark.architecture.model.data.profile.UserFollowListInfo

data class UserFollowListDto(
    @SerializedName("data")
    val data: List<UserFollowDataDto>? = emptyList(),
    @SerializedName("count")
    val count: Int? = 0,
    @SerializedName("next_token")
    val nextToken: String? = null
)

/**
 * Each null becomes "", false or 0; followPlatform, createdAt and profileThumbUrl are dropped.
 */
fun UserFollowDataDto.toUserFollowDataInfo(): UserFollowDataInfo {
    return UserFollowDataInfo(
        userId = userId ?: "",
        followed = followed ?: false,
        presetCount = presetCount ?: 0,
        fullName = fullName ?: "",
        profileImageUrl = profileImageUrl ?: "",
    )
}

/**
 * nextToken stays nullable; data = null and count = null give an empty mutable list and count 0.
 */
fun UserFollowListDto.toUserFollowListInfo(): UserFollowListInfo {
    return UserFollowListInfo(
        userFollowDataInfoList = data?.map { it.toUserFollowDataInfo() }?.toMutableList() ?: mutableListOf(),
        count = count ?: 0,
        nextToken = nextToken
    )
}
