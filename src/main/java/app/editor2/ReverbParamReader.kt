/*
 * Returns the param with index 6 from a bias.reverb module's JSON params as a Float. It returns
 * null for another dspId, for six or fewer params, when there is no content, or when no param has
 * index 6.
 */
package app.editor2

import com.ixbevik.spark.preset.FxModulePreset
import org.json.JSONObject

fun FxModulePreset.getReverbLevel(): Float? {
    if (dspId != "bias.reverb") return null
    if (paramCount() <= 6) return null
    val json = content ?: return null
    val params = json.getJSONArray("params") ?: return null
    JsonArrayIterables.toObjectList(params).forEach {
        val paramIndex = it.getInt("index")
        if (paramIndex == 6) {
            return it.getDouble("value").toFloat()
        }
    }
    return null
}
