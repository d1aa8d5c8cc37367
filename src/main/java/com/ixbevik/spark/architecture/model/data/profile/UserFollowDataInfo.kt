/*
 * One follow-list entry for a user; followed is a var, so it can change after construction.
 */
package com.ixbevik.spark.architecture.model.data.profile

import app.multitype.DiffItem

data class UserFollowDataInfo(
    val userId: String,
    var followed: Boolean,
    val presetCount: Int,
    val fullName: String,
    val profileImageUrl: String
) : DiffItem<UserFollowDataInfo>
