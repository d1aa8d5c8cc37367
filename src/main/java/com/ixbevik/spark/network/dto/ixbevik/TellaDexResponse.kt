package com.ixbevik.spark.network.dto.ixbevik

/** Share link for a tone. */
data class TellaDexResponse(
    val id: String,

    val code: String,

    val url: String,

    val longUrl: String
)
