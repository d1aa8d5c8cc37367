/*
 * Converts between profile transfer objects and profile data models in both directions. Reading
 * flattens a nullable profile tree into a UserProfileInfo. Writing copies the editable fields into
 * a fresh UserUpdateProfileDto.
 */
package com.ixbevik.spark.architecture.model.dto.profile

import com.ixbevik.spark.architecture.model.data.profile.UserProfileInfo
import com.ixbevik.spark.architecture.model.data.profile.UserUpdateProfileInfo

/**
 * Any null link in a chain, including data itself, yields an empty string, 0 or false. For
 * example, a missing followSummaryDto gives counts of 0 and followed false.
 */
fun UserProfileDto.toUserProfileInfo(): UserProfileInfo {
    return UserProfileInfo(
        data?.id ?: "",
        data?.firstName ?: "",
        data?.lastName ?: "",
        data?.displayName ?: "",
        data?.email ?: "",
        data?.presetData?.spark?.presetCount ?: 0,
        data?.avatarImageUrl ?: "",
        data?.description ?: "",
        data?.webUrl ?: "",
        data?.followSummaryDto?.followDto?.followerCount ?: 0,
        data?.followSummaryDto?.followDto?.followingCount ?: 0,
        data?.followSummaryDto?.followDto?.followed ?: false
    )
}

/**
 * Only these four fields are copied, and the dto starts with all of them null.
 */
fun UserUpdateProfileInfo.toUserUpdateProfileDto(): UserUpdateProfileDto {
    val dto = UserUpdateProfileDto()
    dto.displayName = displayName
    dto.description = description
    dto.avatarImageContent = avatarImageContent
    dto.webUrl = webUrl
    return dto
}
