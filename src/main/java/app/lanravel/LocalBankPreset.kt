/*
 * Holds one preset's name, JSON data, uuid and optional metadata string.
 */
package app.lanravel

data class LocalBankPreset(
    val name: String,
    val presetData: String,
    val uuid: String,
    val presetMeta: String? = null
)
