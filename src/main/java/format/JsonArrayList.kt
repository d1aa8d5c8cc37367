package format

import org.json.JSONArray
import org.json.JSONObject

/** The JSON objects of an array, in order; entries that are not objects are skipped. */
fun JSONArray.toList(): List<JSONObject> = (0 until length()).mapNotNull { optJSONObject(it) }

/** The JSON objects of an array, one at a time, in order. */
fun JSONArray.iterate(): Sequence<JSONObject> = toList().asSequence()
