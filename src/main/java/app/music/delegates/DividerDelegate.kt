/*
 * Supplies a divider row: the binder reports its model class and layout id, and its holder only
 * wraps the given view, reading no item data.
 */
package app.music.delegates

import android.view.View
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R
import com.ixbevik.spark.videorecording.music.view.Divider

/**
 * Either default can be replaced to reuse this binder for another model type or layout.
 */
class DividerDelegate(private val itemClass: Class<*> = Divider::class.java,
                      private val layoutId: Int = R.layout.item_divider) : ItemViewBinder() {
    override fun getModelType(): Class<*> = itemClass
    override fun getLayoutId(): Int = layoutId
    override fun createViewHolder(itemView: View): DividerViewHolder =
        DividerViewHolder(itemView)

    class DividerViewHolder(itemView: View) : MultiTypeViewHolder<Any>(itemView)
}
