/*
 * Request body for a profile update. Gson names displayName full_name, avatarImageContent avatar
 * and webUrl website_url, and keeps description under its own name.
 */
package com.ixbevik.spark.architecture.model.dto.profile

import com.google.gson.annotations.SerializedName

class UserUpdateProfileDto {

    @SerializedName("full_name")
    var displayName: String? = null

    @SerializedName("avatar")
    var avatarImageContent: String? = null

    @SerializedName("website_url")
    var webUrl: String? = null

    var description: String? = null
}
