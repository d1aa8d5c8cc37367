/*
 * Wraps the follow counts found under the JSON key spark.
 */
package com.ixbevik.spark.architecture.model.dto.profile

import com.google.gson.annotations.SerializedName

class FollowSummaryDto {
    @SerializedName("spark")
    var followDto: FollowDto? = null
}
