/*
 * Binds divider rows, by default DividerItem models in the divider layout. Its holder adds no
 * binding of its own, so each row is just the inflated view.
 */
package app.ui

import android.view.View
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.widget.DividerItem

class DividerItemType(
    private val itemClass: Class<*> = DividerItem::class.java,
    private val layoutRes: Int = R.layout.item_divider,
) :
    ItemViewBinder() {
    override fun getModelType(): Class<*> {
        return itemClass
    }

    override fun getLayoutId(): Int {
        return layoutRes
    }

    override fun createViewHolder(itemView: View): DividerHolder {
        return DividerHolder(itemView)
    }

    /**
     * There is no bindItem override, so binding uses the one inherited from MultiTypeViewHolder.
     */
    class DividerHolder(itemView: View) :
        MultiTypeViewHolder<DividerItem>(itemView)
}
