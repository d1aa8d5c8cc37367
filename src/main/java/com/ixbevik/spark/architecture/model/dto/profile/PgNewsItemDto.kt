/*
 * Deserializes a news item from JSON and converts it into the PgNewsItem model. toNewsItem parses
 * the UTC start time and formats a display date. It then maps the first action button and the raw
 * type strings onto enums, and the getters supply defaults when fields are null.
 */
package com.ixbevik.spark.architecture.model.dto.profile

import com.google.gson.annotations.SerializedName
import com.ixbevik.spark.architecture.model.data.menu.ImageType
import com.ixbevik.spark.architecture.model.data.menu.MessageType
import com.ixbevik.spark.architecture.model.data.menu.NewsType
import com.ixbevik.spark.architecture.model.data.menu.PgNewsItem
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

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
    @SerializedName("start_time")
    var startTimeStr: String? = null
    @SerializedName("message_type")
    var messageType: String? = null
        get() = field ?: "important"
    var order: Int? = null
        get() = field ?: 0
    @SerializedName("action_button")
    var actionButtons: List<ActionButtonDto>? = emptyList()
    @SerializedName("image_type")
    var imageType: String? = null
        get() = field ?: "Big"
}

/**
 * Only the first action button counts, and an empty or null list leaves type as UNKNOWN and both
 * CTA fields null.
 */
fun PgNewsItemDto.toNewsItem(hasRead: Boolean): PgNewsItem {
    val actionButton = actionButtons?.firstOrNull()
    val dateString = startTimeStr
    // Parses a UTC timestamp with milliseconds and a literal Z, and a null string or a
    // ParseException falls back to the current time.
    val timestamp = try {
        val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        df.timeZone = TimeZone.getTimeZone("UTC")
        dateString?.let { df.parse(it)?.time } ?: System.currentTimeMillis()
    } catch (e: ParseException) {
        System.currentTimeMillis()
    }
    // Formats in the device's default time zone, so the shown day can differ from the UTC day of
    // startTime.
    val displayDate = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(Date(timestamp))
    // The !! assertions cannot fail, because those getters never return null.
    return PgNewsItem(
        id = id!!,
        imageUrl = imageUrl!!,
        title = title!!,
        date = displayDate,
        content = content!!,
        hasRead = hasRead,
        type = when {
            // Both web_link and link, in any letter case, map to LINK.
            actionButton?.type?.equals("web_link", ignoreCase = true) == true -> NewsType.LINK
            actionButton?.type?.equals("link", ignoreCase = true) == true -> NewsType.LINK
            else -> NewsType.UNKNOWN
        },
        imageType = when (imageType?.lowercase(Locale.ROOT)) {
            "banner" -> ImageType.BANNER
            else -> ImageType.BIG
        },
        messageType = when (this.messageType?.lowercase(Locale.ROOT)) {
            "marketing" -> MessageType.MARKETING
            else -> MessageType.IMPORTANT
        },
        startTime = timestamp,
        ctaText = actionButton?.text,
        ctaUrl = actionButton?.value
    )
}
