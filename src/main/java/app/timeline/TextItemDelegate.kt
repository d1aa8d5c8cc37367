/*
 * Binds TimelineTextInfo items, by default, to the Z3 layout; each item view gets a
 * TextViewHolder, and bindItem writes the item's text into the view with id Si, skipping it if the
 * layout has no such view.
 */
package app.timeline

import android.view.View
import android.widget.TextView
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R

/**
 * Shows a standard text item
 */
class TextItemDelegate(
    private val itemClass: Class<*> = TimelineTextInfo::class.java,
    private val layoutRes: Int = R.layout.Z3
) : ItemViewBinder() {
    override fun getModelType() = itemClass

    override fun getLayoutId() = layoutRes

    override fun createViewHolder(itemView: View) = TextViewHolder(itemView)

    class TextViewHolder(itemView: View) : MultiTypeViewHolder<TimelineTextInfo>(itemView) {
        private val textView: TextView? = itemView.findViewById(R.id.Si)

        override fun bindItem(item: TimelineTextInfo) {
            textView?.text = item.text
        }
    }
}
