/*
 * Gson reads the JSON key success into result and errorMessage by its own name.
 */
package com.ixbevik.spark.architecture.model.dto.profile

import com.google.gson.annotations.SerializedName

data class UserFollowResultDto(
    @SerializedName("success")
    val result: Boolean? = false,
    @SerializedName("errorMessage")
    val errorMessage: String? = null
)
