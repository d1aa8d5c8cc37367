/*
 * Holds a preset slot number, its preset JSON text and whether the preset was edited.
 */
package app.bluetooth

data class PresetSlotData(
    val slot: Int,
    val presetJson: String,
    val isEdited: Boolean
)
