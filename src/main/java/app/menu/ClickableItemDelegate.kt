/*
 * Binds rows whose model is a MicSwitchItemComparator to a layout and makes the whole row call a
 * no-argument callback when tapped. The binder supplies the model class, layout id and holder
 * factory; each holder it creates sets the row click listener when an item is bound and clears it
 * in unbind.
 */
package app.menu

import android.view.View
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R

class ClickableItemDelegate (
    private val onItemClicked: () -> Unit,
    private val itemClass: Class<out Any> = MicSwitchItemComparator::class.java,
    private val layoutId: Int = R.layout.o3
) : ItemViewBinder() {

    override fun getModelType(): Class<out Any> {
        return itemClass
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun createViewHolder(itemView: View): MultiTypeViewHolder<*> {
        return ClickableItemViewHolder(onItemClicked, itemView)
    }

    class ClickableItemViewHolder(
        private val onItemClicked: () -> Unit,
        itemView: View
    ) : MultiTypeViewHolder<Any>(itemView) {

        override fun bindItem(item: Any) {
            // Items must be MicSwitchItemComparator instances even if itemClass is overridden,
            // otherwise this cast throws ClassCastException.
            bindClickable(item as MicSwitchItemComparator)
        }

        override fun unbind() {
            itemView.setOnClickListener(null)
        }

        fun bindClickable(item: MicSwitchItemComparator) {
            // The item is not used, so every row fires the same callback.
            itemView.setOnClickListener { onItemClicked.invoke() }
        }
    }
}
