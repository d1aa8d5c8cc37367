/*
 * Holds one article block parsed from JSON. Gson sets fields directly, so a null can land in a
 * backing field, but each getter turns that null into a default before returning it.
 */
package com.ixbevik.spark.architecture.model.dto.song

import com.google.gson.annotations.SerializedName

class JheArticleItemDto {
    var type: String? = ""
        get() = field ?: ""
    var content: String? = ""
        get() = field ?: ""

    @SerializedName("image_url")
    var imageUrl: String? = ""
        get() = field ?: ""

    @SerializedName("image_url_large")
    var imageUrlLarge: String? = ""
        get() = field ?: ""
    var description: String? = ""
        get() = field ?: ""
    var author: String? = ""
        get() = field ?: ""
    /**
     * Unlike the other fields, ratio falls back to 1:1.6 instead of an empty string.
     */
    var ratio: String? = "1:1.6"
        get() = field ?: "1:1.6"
    var credit: String? = ""
        get() = field ?: ""
}
