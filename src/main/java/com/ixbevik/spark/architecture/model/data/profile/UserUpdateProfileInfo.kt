/*
 * Profile fields to update; every field is nullable, so any of them may be null.
 */
package com.ixbevik.spark.architecture.model.data.profile

data class UserUpdateProfileInfo(
    val displayName: String?,
    val avatarImageContent: String?,
    val description: String?,
    val webUrl: String?
)
