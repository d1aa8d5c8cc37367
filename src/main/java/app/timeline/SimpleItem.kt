/*
 * Registers a layout for PlainData, or for another given model class, with no binding logic. The
 * holder only wraps the inflated view, so the layout's content stays as inflated.
 */
package app.timeline

import android.view.View
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R

class SimpleItem(private val layoutRes: Int = R.layout.item_simple,
                 private val itemClass: Class<*> = PlainData::class.java) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = layoutRes

    override fun createViewHolder(itemView: View): SimpleItemHolder {
        return SimpleItemHolder(itemView)
    }

    class SimpleItemHolder(rootView: View) : MultiTypeViewHolder<Any>(rootView)
}
