/*
 * Holds one timeline entry parsed from JSON, with snake_case keys mapped to the thumbnail and
 * image fields. Getters on id and the string fields replace null with 0 or an empty string.
 */
package com.ixbevik.spark.architecture.model.dto.song

import com.google.gson.annotations.SerializedName

class JheTimelineDto {
    var id: Int? = 0
        get() = field ?: 0
    var title: String? = ""
        get() = field ?: ""
    var year: String? = ""
        get() = field ?: ""

    @SerializedName("landing_thumbnail")
    var landingThumbnail: String? = ""
        get() = field ?: ""

    @SerializedName("header_image")
    var headerImage: String? = ""
        get() = field ?: ""

    @SerializedName("header_image_large")
    var headerImageLarge: String? = ""
        get() = field ?: ""
    /**
     * Article has no fallback getter, so a null set by the parser is returned as is.
     */
    var article: List<JheArticleItemDto>? = emptyList()
    var credit: String? = ""
        get() = field ?: ""
}
