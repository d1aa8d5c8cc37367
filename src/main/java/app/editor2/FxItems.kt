package app.editor2

import com.ixbevik.spark.model.FxCompatibility
import com.ixbevik.spark.preset.FxModulePreset

/**
 * One row of the effect list: the module preset at [index] of its category. A paid gear effect
 * that is not bought is locked; [hasParams] marks an effect that has compatible partners in the
 * current signal path; [needName] a gear effect that the user has not named yet.
 */
sealed class FxItems(
    val index: Int,
    val preset: FxModulePreset,
    val isPurchased: Boolean,
    val hasParams: Boolean,
    val needName: Boolean,
) {
    val isPaid: Boolean
        get() = FxCompatibility.ampDspIds.contains(preset.dspId) && !isPurchased

    val isLocked: Boolean
        get() = isPaid

    val isActive: Boolean
        get() = hasParams

    val isChecked: Boolean
        get() = needName

    class AmpItem(index: Int, preset: FxModulePreset, isPurchased: Boolean, hasParams: Boolean, needName: Boolean) :
        FxItems(index, preset, isPurchased, hasParams, needName)

    class ReverbItem(index: Int, preset: FxModulePreset, isPurchased: Boolean, hasParams: Boolean, needName: Boolean) :
        FxItems(index, preset, isPurchased, hasParams, needName)
}
