/*
 * Adapts FxItems.AmpItem entries for a multi-type list. The delegate supplies the model class and
 * the layout, and each holder passes its item and the shared click callback to a PresetViewHolder,
 * which draws the row.
 */
package app.editor2

import android.view.View
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R

class AmpItemDelegate(
    private val itemClass: Class<*> = FxItems.AmpItem::class.java,
    private val layoutRes: Int = R.layout.T1,
    private val onItemClicked: (FxItems.AmpItem) -> Unit,
) : ItemViewBinder() {
    override fun getModelType(): Class<*> {
        return itemClass
    }

    override fun createViewHolder(itemView: View): AmpItemHolder {
        return AmpItemHolder(itemView, onItemClicked)
    }

    override fun getLayoutId(): Int {
        return layoutRes
    }

    class AmpItemHolder(
        itemView: View,
        private val onItemClicked: (FxItems.AmpItem) -> Unit,
    ) : MultiTypeViewHolder<Any>(itemView) {
        private val binder = PresetViewHolder(itemView)

        override fun bindItem(o: Any) {
            // The cast is unchecked, so it relies on the adapter sending only items of
            // getModelType here; any other item throws ClassCastException.
            bindItem(o as FxItems.AmpItem)
        }

        fun bindItem(item: FxItems.AmpItem) {
            binder.bind(item, onItemClicked)
        }
    }
}
