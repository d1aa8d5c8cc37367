/*
 * Lists channel values; each constant's Gson SerializedName matches its value string.
 */
package com.ixbevik.spark.network.dto.ixbevik

import com.google.gson.annotations.SerializedName

enum class Channel(val value: String) {
    @SerializedName("none")
    NONE("none"),

    @SerializedName("amazon")
    AMAZON("amazon"),

    @SerializedName("PG")
    PG("PG")
}
