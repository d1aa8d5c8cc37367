/*
 * Pairs a model class with a layout, by default ItemDiffCallback items in the base list layout.
 * Its holder's bindItem is empty, so each row shows the inflated layout unchanged, whatever the
 * item holds.
 */
package app.ui

import android.view.View
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R

class BaseListItemType(
    private val itemClass: Class<*> = ItemDiffCallback::class.java,
    private val layoutRes: Int = R.layout.item_base_list,
) : ItemViewBinder() {

    override fun getModelType(): Class<*> {
        return itemClass
    }

    override fun getLayoutId(): Int {
        return layoutRes
    }

    override fun createViewHolder(itemView: View): BaseItemHolder {
        return BaseItemHolder(itemView)
    }

    class BaseItemHolder(itemView: View) : MultiTypeViewHolder<ItemDiffCallback>(itemView) {
        override fun bindItem(item: ItemDiffCallback) {
        }
    }
}
