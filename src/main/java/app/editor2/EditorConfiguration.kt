package app.editor2

import format.toList
import org.json.JSONObject

data class EditorConfiguration(private val config: JSONObject) {

  /**
   * Matches only digits at the very end, so "knob12" gives 12.
   */
  private val knobTypePattern = """\d+\z""".toRegex()
  private val controls = config.getJSONArray("controls").toList()

  // Trailing number of the knobType of the first control bound to the given param.
  fun findKnobValue(knob: Int) = controls.firstOrNull { it.getInt("param") == knob }
    ?.let { knobTypePattern.find(it.getString("knobType")) }?.value?.toInt()
}
