/*
 * Gson target for one user in a follow list; every field is nullable, so toUserFollowDataInfo
 * substitutes defaults for absent values.
 */
package com.ixbevik.spark.architecture.model.dto.profile

import com.google.gson.annotations.SerializedName

data class UserFollowDataDto(
    @SerializedName("user_id")
    val userId: String? = null,
    @SerializedName("follow_platform")
    val followPlatform: String? = null,
    @SerializedName("followed")
    val followed: Boolean? = false,
    @SerializedName("presetCount")
    val presetCount: Int? = 0,
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("profile_thumb_url")
    val profileThumbUrl: String? = null,
    @SerializedName("full_name")
    val fullName: String? = null,
    @SerializedName("profile_image_url")
    val profileImageUrl: String? = null
)
