/*
 * Reads one parameter value out of a preset's JSON and returns null whenever the id, parameter
 * count, JSON, params array or matching entry is missing.
 */
package app.fxpanel

import com.ixbevik.spark.preset.JamUpFx

/**
 * Đọc giá trị tham số index 6 từ JSON của preset "bias.reverb".
 */
fun JamUpFx.readReverbMix(): Float? {
    if (fxId() == "bias.reverb" && paramCount() > 6) {
        val text = json()
        if (text != null) {
            val paramsArr = text.getJSONArray("params")
            if (paramsArr != null) {
                val params = JsonUtils.toObjectList(paramsArr)
                if (params != null) {
                    for (param in params) {
                        // Matches on each entry's own index field, not its position in the array,
                        // so entry order in the JSON does not matter.
                        if (param.getInt("index") == 6) {
                            return param.getDouble("value").toFloat()
                        }
                    }
                }
            }
        }
    }
    return null
}
