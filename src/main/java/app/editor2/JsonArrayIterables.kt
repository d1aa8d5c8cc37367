package app.editor2

import org.json.JSONArray
import org.json.JSONObject

/** The JSON objects of an array, in order; entries that are not objects are skipped. */
object JsonArrayIterables {
    fun toObjectList(array: JSONArray): List<JSONObject> =
        (0 until array.length()).mapNotNull { array.optJSONObject(it) }
}
