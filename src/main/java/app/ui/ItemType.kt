/*
 * Pairs a model class with a layout, by default IdentityDiffCallback items in the simple entry
 * layout. Its holder's bindItem is empty, so rows show the inflated layout unchanged, whatever the
 * item holds.
 */
package app.ui

import android.view.View
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R

class ItemType(
    private val itemClass: Class<*> = IdentityDiffCallback::class.java,
    private val layoutRes: Int = R.layout.item_simple_entry,
) : ItemViewBinder() {

    override fun getModelType(): Class<*> {
        return itemClass
    }

    override fun getLayoutId(): Int {
        return layoutRes
    }

    override fun createViewHolder(itemView: View): ItemHolder {
        return ItemHolder(itemView)
    }

    class ItemHolder(itemView: View) : MultiTypeViewHolder<IdentityDiffCallback>(itemView) {
        override fun bindItem(item: IdentityDiffCallback) {
        }
    }
}
