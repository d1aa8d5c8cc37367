/*
 * Converts LocalDateTime to and from a JSON number of epoch seconds, using the system default time
 * zone in both directions. A round trip only gives back the same value when that zone stays the
 * same between writing and reading.
 */
package com.ixbevik.spark.evretia.network.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

class GsonLocalDateTimeAdapter : JsonDeserializer<LocalDateTime>, JsonSerializer<LocalDateTime> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): LocalDateTime {
        // A null element throws; a non-numeric one fails inside asLong.
        return fromTimestamp(json?.asLong ?: throw Throwable("Gson parse timeStamp fail"))
    }

    override fun serialize(src: LocalDateTime?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonPrimitive(toEpochSeconds(src ?: throw JsonParseException("Gson serialize date fail")))
    }

    /**
     * The input is in seconds, e.g. 90 becomes 90000 ms, ninety seconds after the epoch, expressed
     * in the local zone.
     */
    fun fromTimestamp(timeStamp: Long): LocalDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(timeStamp * 1000), ZoneId.systemDefault())

    /**
     * The offset is taken from localDateTime itself in the default zone and applied to
     * localDateTime.
     */
    fun toEpochSeconds(localDateTime: LocalDateTime) = localDateTime.atZone(ZoneId.systemDefault()).toEpochSecond()
}
