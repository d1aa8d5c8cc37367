package agent

import com.ixbevik.spark.symeto.model.dto.agenthub.OptionDto
import com.ixbevik.spark.symeto.model.dto.agenthub.PresetDto

/**
 * The AI assistant's answer to a chat request, by its response type: a text, presets, options to
 * pick from, none, or Pending while the assistant is still working on it.
 */
sealed class AgentResult {
    class Text(val message: String) : AgentResult()

    class PresetRaw(val message: String, val presets: List<PresetDto>) : AgentResult()

    class Options(val message: String, val options: List<OptionDto>) : AgentResult()

    object None : AgentResult()

    object Pending : AgentResult()
}
