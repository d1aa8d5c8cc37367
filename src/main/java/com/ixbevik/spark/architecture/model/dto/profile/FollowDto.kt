/*
 * Follower and following counts default to 0, while followed stays nullable and starts as false.
 */
package com.ixbevik.spark.architecture.model.dto.profile

import com.google.gson.annotations.SerializedName

class FollowDto {
    @SerializedName("follower")
    var followerCount = 0
    @SerializedName("following")
    var followingCount = 0
    @SerializedName("followed")
    var followed: Boolean? = false
}
