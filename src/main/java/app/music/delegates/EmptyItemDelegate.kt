/*
 * Supplies the row shown for empty-state items: the binder reports its model class and layout id,
 * and its holder wraps the given view without reading any item data.
 */
package app.music.delegates

import android.view.View
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R
import com.ixbevik.spark.videorecording.music.view.EmptyViewData

class EmptyItemDelegate(private val itemClass: Class<*> = EmptyViewData::class.java,
                        private val layoutId: Int = R.layout.item_empty) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass
    override fun getLayoutId(): Int = layoutId

    override fun createViewHolder(itemView: View): EmptyItemViewHolder =
        EmptyItemViewHolder(itemView)

    class EmptyItemViewHolder(itemView: View) : MultiTypeViewHolder<Any>(itemView)
}
