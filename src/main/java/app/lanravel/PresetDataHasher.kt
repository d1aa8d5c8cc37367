package app.lanravel

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.MessageDigest

object PresetDataHasher {

    /**
     * Recursively sort all object properties by key to produce canonical JSON.
     * Ensures {"a":1,"b":2} and {"b":2,"a":1} hash the same.
     */
    private fun sortJsonKeys(element: JsonElement): JsonElement = when {
        // JsonObject keeps insertion order, so adding keys in sorted order makes the output
        // sorted.
        element.isJsonObject -> JsonObject().also { sorted ->
            val obj = element.asJsonObject
            obj.keySet().sorted().forEach { key ->
                sorted.add(key, sortJsonKeys(obj.get(key)))
            }
        }
        // Array element order is kept; only object keys inside elements are reordered.
        element.isJsonArray -> JsonArray().also { arr ->
            element.asJsonArray.forEach { arr.add(sortJsonKeys(it)) }
        }
        else -> element
    }

    private fun sha256Hex(input: String): String {
        val bytes = MessageDigest.getInstance("SHA-256").digest(input.toByteArray(Charsets.UTF_8))
        return bytes.joinToString("") { b -> "%02x".format(b) }
    }

    /**
     * Canonical JSON-based hash of preset_data JSON string.
     * Returns null if parsing fails or yields a non-object root.
     */
    fun hashCanonicalJson(presetDataJson: String): String? {
        return try {
            val root = JsonParser.parseString(presetDataJson)
            // Array or primitive roots return null rather than a hash.
            if (!root.isJsonObject) return null
            // Gson's toString emits compact JSON, so source whitespace does not affect the hash.
            val canonicalString = sortJsonKeys(root).toString()
            sha256Hex(canonicalString)
        } catch (_: Throwable) {
            null
        }
    }
}
