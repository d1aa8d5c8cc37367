/*
 * Compares old and new Diffable lists for DiffUtil, delegating identity, content and payload
 * checks to the items. Items of different runtime classes never match, and both lists are grouped
 * by class up front so that a moved item counts as the same only if its rank among items of its
 * class is unchanged.
 */
package app.multitype

import androidx.recyclerview.widget.DiffUtil

internal class MultiTypeDiffCallback(private val oldItems: List<Diffable<*>>, private val newItems: List<Diffable<*>>) :
    DiffUtil.Callback() {
    private val oldTypeMap = oldItems.withIndex().groupBy { it.value::class }
    private val newTypeMap = newItems.withIndex().groupBy { it.value::class }

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition].isSameContentAny(newItems[newItemPosition])

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]
        if (oldItem::class != newItem::class) {
            return false
        }
        return if (oldItem.isSameItemAny(newItem)) {
            if (oldItemPosition == newItemPosition) {
                return true
            }
            // 位置不同时，比较两者在同类型条目中的相对位置
            val oldIndex: Int = oldTypeMap.getValue(oldItem::class).indexOfFirst { it.index == oldItemPosition }
            val newIndex: Int = newTypeMap.getValue(newItem::class).indexOfFirst { it.index == newItemPosition }
            oldIndex == newIndex
        } else {
            false
        }
    }

    /**
     * Whatever the old item returns reaches onBindViewHolder as a payload.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? =
        oldItems[oldItemPosition].getChangePayloadAny(newItems[newItemPosition])
}
