/*
 * Carries the normalization row's on/off state and its selected target.
 */
package app.menu

import com.ixbevik.spark.architecture.view.widget.menu.PresetVolumeNormalizationTarget
import app.multitype.DiffItem

data class PresetVolumeNormalizationInfo(
    val isOn: Boolean,
    val target: PresetVolumeNormalizationTarget
) : DiffItem<PresetVolumeNormalizationInfo>
