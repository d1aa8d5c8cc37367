/*
 * Reads per-effect editor settings from JSON assets and keeps each parsed configuration in a
 * process-wide map keyed by DSP id.
 */
package app.editor2

import android.content.res.AssetManager
import com.ixbevik.spark.model.FxAmp
import com.ixbevik.spark.model.FxCompatibility
import org.json.JSONObject

object EditorConfigLoader {

  private val configCache: MutableMap<String, EditorConfiguration> = mutableMapOf()

  fun loadConfig(dspID: String, assetManager: AssetManager): EditorConfiguration? {
    if (!configCache.containsKey(dspID)) {
      val amp = FxCompatibility.findFx(dspID) as? FxAmp
      // For an amp id such as 42 the path is Configuration/Amp/JamUp.Amp.42.json; any other id
      // looks under Unknown.
      val path = "${
        when {
          amp != null -> "Configuration/Amp"
          else -> "Unknown"
        }
      }/JamUp.Amp.$dspID.json"
      // A missing asset leaves the cache without an entry for this id.
      val i = try {
        assetManager.open(path)
      } catch (e: Exception) {
        null
      }
      if (i != null) {
        val json = i.bufferedReader().use { r -> JSONObject(r.readText()) }
        configCache[dspID] = EditorConfiguration(json)
      }
    }
    // Null when no asset was found, so a failed id is retried on every call.
    return configCache[dspID]
  }
}
