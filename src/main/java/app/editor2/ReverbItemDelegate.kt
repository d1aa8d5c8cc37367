/*
 * Adapts FxItems.ReverbItem entries for a multi-type list. The delegate reports the model class
 * and the layout, and each holder passes its item and the click callback to a PresetViewHolder,
 * which renders the row.
 */
package app.editor2

import android.view.View
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R

class ReverbItemDelegate(
    private val itemClass: Class<*> = FxItems.ReverbItem::class.java,
    private val layoutRes: Int = R.layout.S1,
    private val onItemClicked: (FxItems.ReverbItem) -> Unit,
) : ItemViewBinder() {
    override fun getModelType(): Class<*> {
        return itemClass
    }

    override fun createViewHolder(itemView: View): ReverbItemHolder {
        return ReverbItemHolder(itemView, onItemClicked)
    }

    override fun getLayoutId(): Int {
        return layoutRes
    }

    class ReverbItemHolder(
        itemView: View,
        private val onItemClicked: (FxItems.ReverbItem) -> Unit,
    ) : MultiTypeViewHolder<Any>(itemView) {
        private val binder = PresetViewHolder(itemView)

        override fun bindItem(o: Any) {
            // The cast is unchecked, so it depends on the adapter routing only getModelType items
            // here; any other item throws ClassCastException.
            bindItem(o as FxItems.ReverbItem)
        }

        fun bindItem(item: FxItems.ReverbItem) {
            binder.bind(item, onItemClicked)
        }
    }
}
