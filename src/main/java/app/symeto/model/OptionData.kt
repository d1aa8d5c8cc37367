/*
 * Holds an option's label, follow-up prompt and a nullable title.
 */
package app.symeto.model

data class OptionData(
    val title: String?,
    val label: String,
    val nextPrompt: String
)
