/*
 * Model for one preference row. A null toggleValue means no switch, and equality is written by
 * hand over all four fields.
 */
package app.devicelist

import app.multitype.DiffItem

class PreferenceInfo(
    val nameResId: Int,
    val description: String,
    val hasArrow: Boolean,
    val toggleValue: Boolean? = null,
) : DiffItem<PreferenceInfo> {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PreferenceInfo) return false
        if (nameResId != other.nameResId) return false
        if (description != other.description) return false
        if (hasArrow != other.hasArrow) return false
        if (toggleValue != other.toggleValue) return false
        return true
    }

    /**
     * Standard 31-multiplier mix. A null toggleValue contributes 0, so rows without a switch hash
     * consistently with equals; with no switch the last step is just 31 times the previous result.
     */
    override fun hashCode(): Int {
        var result = nameResId.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + hasArrow.hashCode()
        result = 31 * result + (toggleValue?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PreferenceInfo(nameResId=$nameResId, description=$description, hasArrow=$hasArrow, toggleValue=$toggleValue)"
    }
}
