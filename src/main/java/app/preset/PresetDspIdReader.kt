/*
 * Lists the DSP ids of a preset's signal path entries, in their stored order.
 */
package app.preset

import com.ixbevik.spark.preset.JamUpPreset
import com.ixbevik.spark.preset.PGFxKey
import com.ixbevik.spark.preset.PGPresetKey
import org.json.JSONArray

object PresetDspIdReader {
    fun getDspIds(preset: JamUpPreset): List<String> {
        val dspIds = mutableListOf<String>()
        // A preset with no loaded content yields an empty list.
        val p = preset.load().content ?: return dspIds

        val sigPathKey = PGPresetKey.SigPath.key
        // A failing lookup is logged and treated like a value that is not a JSONArray, which also
        // gives an empty list.
        val sigPaths = try {
            p.get(sigPathKey)
        } catch (e: Throwable) {
            println("INFO: PRESET: get $sigPathKey failed")
            null
        }.let { it as? JSONArray }

        if (sigPaths != null) {
            (0 until sigPaths.length()).forEach { index ->
                val path = sigPaths.getJSONObject(index)

                val dspIdKey = PGFxKey.DSPID.key
                // Entries whose id is missing or not a string are skipped, so the result can be
                // shorter than the path array.
                val dspId = try {
                    path.get(dspIdKey)
                } catch (e: Throwable) {
                    println("INFO: PRESET: get $dspIdKey failed")
                    null
                }.let { it as? String }

                if (dspId != null) {
                    dspIds.add(dspId)
                }
            }
        }

        return dspIds
    }
}
