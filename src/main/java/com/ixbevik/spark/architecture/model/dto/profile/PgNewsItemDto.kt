package com.ixbevik.spark.architecture.model.dto.profile

import com.google.gson.annotations.SerializedName

class PgNewsItemDto {
    @SerializedName("_id")
    var id: String? = null
        get() = field ?: ""
    var title: String? = null
        get() = field ?: ""
    var content: String? = null
        get() = field ?: ""
    @SerializedName("image")
    var imageUrl: String? = null
        get() = field ?: ""
    /**
     * Unlike the other text fields, start_time has no fallback and may return null.
     */
    @SerializedName("start_time")
    var startTimeStr: String? = null
    /**
     * Reads as "important" when message_type is null or absent.
     */
    @SerializedName("message_type")
    var messageType: String? = null
        get() = field ?: "important"
    var order: Int? = null
        get() = field ?: 0
    @SerializedName("action_button")
    var actionButtons: List<ActionButtonDto>? = emptyList()
    /**
     * Reads as "Big" when image_type is null or absent.
     */
    @SerializedName("image_type")
    var imageType: String? = null
        get() = field ?: "Big"
}
