/*
 * Holds one preset slot: its number, the preset as a JSON string, and whether it was edited.
 */
package app.ble.support

data class PresetSlotData(
    val slot: Int,
    val presetJson: String,
    val isEdited: Boolean
)
