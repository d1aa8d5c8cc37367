/*
 * Data class for a settings row whose toggleValue is optional and null by default.
 */
package app.menu

import app.multitype.DiffItem

data class PreferenceInfo(
    val nameResId: Int,
    val description: String,
    val hasArrow: Boolean,
    val toggleValue: Boolean? = null
) : DiffItem<PreferenceInfo>
