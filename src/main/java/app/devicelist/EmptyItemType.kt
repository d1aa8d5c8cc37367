/*
 * Delegate that maps EmptyItem entries to a layout and a view holder that adds no binding beyond
 * its base class; the layout and the item class can both be overridden.
 */
package app.devicelist

import android.view.View

import com.ixbevik.spark.R

import adapter.BaseViewHolder
import adapter.ItemDelegate

/**
 * Empty list item.
 */
class EmptyItemType(
    private val layoutRes: Int = R.layout.item_empty,
    private val itemClass: Class<*> = EmptyItem::class.java
) : ItemDelegate() {

    override fun getItemClass(): Class<*> = itemClass

    override fun getLayoutRes(): Int = layoutRes

    override fun createViewHolder(itemView: View): EmptyViewHolder {
        return EmptyViewHolder(itemView)
    }

    class EmptyViewHolder(itemView: View) : BaseViewHolder<EmptyItem>(itemView)
}
