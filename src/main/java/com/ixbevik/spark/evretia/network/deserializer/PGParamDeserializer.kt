/*
 * Builds Params from a JSON object and defaults missing or unreadable fields to zero rather than
 * failing. index is read as an int and value as a float, with JSON booleans mapped to 1.0 or 0.0.
 */
package com.ixbevik.spark.evretia.network.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.ixbevik.spark.evretia.dto.Params
import java.lang.reflect.Type

class PGParamDeserializer : JsonDeserializer<Params> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Params {
        return try {
            val jsonObject = json?.asJsonObject ?: throw Throwable("Gson parse Params fail")

            Params(
                index = jsonObject.get("index")?.run { if (!isJsonNull) asInt else 0 } ?: 0,
                value = (jsonObject.get("value") as? JsonPrimitive)?.let { primitive ->
                    primitive.asJsonPrimitive?.let {
                        when {
                            // true gives 1.0f and false gives 0.0f; numbers and numeric strings go
                            // through asFloat.
                            primitive.isBoolean -> if (it.asBoolean) 1.0f else 0.0f
                            else -> it.asFloat
                        }
                    }
                } ?: 0.0f
            )
        } catch (e: Exception) {
            // Any Exception, such as a non-object element or an unparsable number, is printed and
            // yields Params(0, 0.0f).
            e.printStackTrace()
            Params(index = 0, value = 0.0f)
        }
    }
}
