/*
 * Pairs a model class with a layout for a multi-type list, using a view holder that adds no
 * binding of its own. The defaults are EndItem and one fixed layout, and callers may pass others.
 */
package app.timeline

import android.view.View
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R

class BasicItemDelegate(
    private val itemClass: Class<*> = EndItem::class.java,
    private val layoutId: Int = R.layout.S3
) : ItemViewBinder() {
    class BasicViewHolder(itemView: View) : MultiTypeViewHolder<Any>(itemView)

    override fun getModelType(): Class<*> {
        return itemClass
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun createViewHolder(itemView: View): BasicViewHolder {
        return BasicViewHolder(itemView)
    }

}
