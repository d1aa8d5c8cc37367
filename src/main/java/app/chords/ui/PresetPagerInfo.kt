/*
 * Holds one preset page's position, progress, image and texts.
 */
package app.chords.ui

data class PresetPagerInfo(
    val index: Int,
    val progress: Int,
    val presetImg: String,
    val title: String,
    val description: String,
)
