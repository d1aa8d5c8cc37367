/*
 * Maps a user profile from JSON through Gson serialized names, and each nullable string getter
 * falls back to an empty string. Follow counts come through followSummary and then its spark
 * entry. The preset count comes through presetData, then spark, then count.
 */
package com.ixbevik.spark.architecture.model.dto.profile

import com.google.gson.annotations.SerializedName

class Data {
    @SerializedName("user_id")
    var id: String? = null
        get() = field ?: ""
    @SerializedName("first_name")
    var firstName: String? = null
        get() = field ?: ""
    @SerializedName("last_name")
    var lastName: String? = null
        get() = field ?: ""
    @SerializedName("full_name")
    var displayName: String? = null
        get() = field ?: ""
    @SerializedName("website_url")
    var webUrl: String? = null
        get() = field ?: ""
    var email: String? = null
        get() = field ?: ""
    var description: String? = null
        get() = field ?: ""
    @SerializedName("profile_image_url")
    var avatarImageUrl: String? = null
        get() = field ?: ""
    @SerializedName("followSummary")
    var followSummaryDto: FollowSummaryDto? = null
    /**
     * This field has no serialized name, so its JSON key is presetData itself.
     */
    var presetData: PresetData? = null

    class PresetData {
        @SerializedName("spark")
        var spark: PresetDataSpark? = null
    }

    class PresetDataSpark {
        /**
         * A missing or null count reads as 0.
         */
        @SerializedName("count")
        var presetCount: Int? = null
            get() = field ?: 0
    }
}
