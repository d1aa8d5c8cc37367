/*
 * Follow entries with a count and a nullable nextToken; the list is mutable.
 */
package com.ixbevik.spark.architecture.model.data.profile

data class UserFollowListInfo(
    val userFollowDataInfoList: MutableList<UserFollowDataInfo>,
    val count: Int,
    val nextToken: String?
)
