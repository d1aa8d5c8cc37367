/*
 * Converts preset JSON between the device's form and the app's form for an auto-wah variant of the
 * "JH.Vox846" effect. On read, the description flag from VoxDeviceChecks.parseAwFlag is cleared,
 * and when that flag is true every "JH.Vox846" signal-path entry is renamed "Vox846.Auto". On
 * write, those entries are renamed back and the description is set to "~AW1". Both directions log
 * any exception and return the input string unchanged.
 */
package app.preset

import app.model.VoxDeviceChecks
import com.ixbevik.spark.preset.PGFxKey
import com.ixbevik.spark.preset.PGPresetKey
import logging.Logger
import org.json.JSONObject

object AutoWahConverter {

    private val sigPathKey = PGPresetKey.SigPath.key
    private val metaKey = PGPresetKey.META.key
    private val descriptionKey = PGPresetKey.Description.key
    private val dspIdKey = PGFxKey.DSPID.key

    fun fromHardware(rawJson: String?): String? {
        if (rawJson == null) return null
        return try {
            val root = JSONObject(rawJson)
            val meta = root.optJSONObject(metaKey)
            // A null result means no flag was found. The description is cleared for either true or
            // false, but entries are renamed only for true.
            val aw = VoxDeviceChecks.parseAwFlag(meta?.optString(descriptionKey))
            if (aw != null && meta != null) {
                // Remove the auto-wah marker from the description.
                meta.put(descriptionKey, "")
            }

            val sigPathArray = root.optJSONArray(sigPathKey)
            if (sigPathArray != null) {
                for (i in 0 until sigPathArray.length()) {
                    val fx = sigPathArray.optJSONObject(i) ?: continue
                    // optString returns an empty string for a missing key, so entries without a
                    // DSP id never match.
                    if (fx.optString(dspIdKey) == "JH.Vox846" && aw == true) {
                        fx.put(dspIdKey, "Vox846.Auto")
                    }
                }
            }
            root.toString()
        } catch (e: Exception) {
            Logger.error(e, "[AutoWah] fromHw failed; returning original")
            rawJson
        }
    }

    fun toHardware(json: String): String {
        return try {
            val root = JSONObject(json)

            var hasVox = false
            var hasVoxAuto = false
            val sigPathArray = root.optJSONArray(sigPathKey)
            if (sigPathArray != null) {
                for (i in 0 until sigPathArray.length()) {
                    val fx = sigPathArray.optJSONObject(i) ?: continue
                    when (fx.optString(dspIdKey)) {
                        "Vox846.Auto" -> {
                            hasVoxAuto = true
                            fx.put(dspIdKey, "JH.Vox846")
                        }
                        "JH.Vox846" -> hasVox = true
                    }
                }
            }
            // With no Vox entry at all, the original text is returned as it was, without being
            // parsed again and re-serialized.
            if (!hasVoxAuto && !hasVox) return json

            val meta = root.optJSONObject(metaKey)
            // An auto entry forces the marker, creating the meta object if it is absent and
            // replacing any existing description. Plain entries only clear a leftover marker.
            // Otherwise the input is returned untouched.
            if (hasVoxAuto) {
                val resolvedMeta = meta ?: JSONObject().also { root.put(metaKey, it) }
                resolvedMeta.put(descriptionKey, "~AW1")
            } else if (meta != null && VoxDeviceChecks.parseAwFlag(meta.optString(descriptionKey)) != null) {
                meta.put(descriptionKey, "")
            } else {
                return json
            }
            root.toString()
        } catch (e: Exception) {
            Logger.error(e, "[AutoWah] toHw failed; sending original")
            json
        }
    }

    /**
     * For example, "Vox846.Auto" maps to "JH.Vox846", and any other id passes through unchanged.
     */
    fun mapAutoDspId(dspId: String): String {
        return if (dspId == "Vox846.Auto") "JH.Vox846" else dspId
    }
}
