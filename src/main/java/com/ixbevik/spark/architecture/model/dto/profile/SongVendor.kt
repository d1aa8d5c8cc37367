/*
 * A song's source, read by Gson from the JSON strings "youtube" or "qq".
 */
package com.ixbevik.spark.architecture.model.dto.profile

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class SongVendor {
    @SerializedName("youtube")
    Youtube,

    @SerializedName("qq")
    QQ
}
