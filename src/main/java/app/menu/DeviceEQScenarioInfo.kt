package app.menu

import app.multitype.DiffItem
import com.ixbevik.spark.architecture.view.widget.menu.EQScenarioType

/**
 * Data class representing an EQ scenario item to be displayed in a list.
 *
 * @property type The [EQScenarioType] of the item.
 * @property isSelected A boolean indicating whether the item is currently selected.
 */
data class DeviceEQScenarioInfo(
    val type: EQScenarioType,
    val isSelected: Boolean = false
) : DiffItem<DeviceEQScenarioInfo>
