package app.devices

import app.multitype.DiffItem

/**
 * Builds the device detail list items from its steps.
 */
interface DetailItemSource {

    /**
     * @return The items made by [items] for [itemData]; steps that make no item are skipped
     */
    fun buildItems(itemData: DeviceDetailState): List<DiffItem<*>> =
        items.mapNotNull { it.apply(itemData) }

    /**
     * @return List of steps that each may make one item
     */
    val items: List<EffectStep>

}
