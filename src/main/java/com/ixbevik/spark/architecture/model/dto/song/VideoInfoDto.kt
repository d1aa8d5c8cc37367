/*
 * Holds video metadata. Getters turn a null duration into 0 and null strings into empty ones, but
 * chords has no such getter.
 */
package com.ixbevik.spark.architecture.model.dto.song

class VideoInfoDto {
    var duration: Long? = null
        get() = field ?: 0L
    var id: String? = null
        get() = field ?: ""
    var imageUrl: String? = null
        get() = field ?: ""
    var title: String? = null
        get() = field ?: ""
    var chords: List<String>? = emptyList()
}
