/*
 * Extension helpers that turn an XML entry element with key and value children into one map entry,
 * and copy a JSONObject's top-level keys into a read-only Map.
 */
package app.network

import android.content.res.XmlResourceParser
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser

fun MutableMap<String, Any?>.readXmlEntry(node: XmlResourceParser) {
    var key: String? = null
    var value: Any? = null
    var valueText: String? = null

    // The parser must sit on the START_TAG of "entry"; otherwise nothing is read and the parser is
    // not advanced.
    if (node.eventType != XmlPullParser.START_TAG || node.name != "entry") return

    var n = node.next()
    var tag: String? = null

    // The loop advances until the END_TAG of "entry", routing text by the most recently seen tag
    // name.
    do {
        when (n) {
            XmlPullParser.START_TAG -> tag = node.name
            XmlPullParser.TEXT -> if ("key" == tag) {
                key = node.text
            } else if ("value" == tag) {
                valueText = node.text
                value = valueText
            }
            XmlPullParser.END_TAG -> tag = node.name
        }
        n = node.next()
    } while (!(n == XmlPullParser.END_TAG && node.name == "entry"))

    // An entry without a key is ignored, and one without a value is stored as null.
    if (key != null) {
        // Only the exact strings "true" and "false" become Booleans, so "True" stays a String.
        if (value == "true" || value == "false")
            value = java.lang.Boolean.parseBoolean(valueText)
        this[key] = value
    }
}

fun JSONObject.toMap(): Map<String, Any> {
    val map = mutableMapOf<String, Any>()
    // Nested JSONObject, JSONArray and JSONObject.NULL values are kept as they are, not converted.
    keys().forEach { map[it] = get(it) }
    return map.toMap()
}
