/*
 * Binds TimelineQuoteInfo items, by default, to the X3 layout through a TextPairViewHolder, which
 * writes the quote and author into two text views found once per item view. Either write is
 * skipped when the layout lacks that view, since both lookups are typed nullable.
 */
package app.timeline

import android.view.View
import android.widget.TextView
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R

/**
 * Shows a quote and its author in two separate text views
 */
class TextPairItemDelegate(
    private val itemClass: Class<*> = TimelineQuoteInfo::class.java,
    private val layoutRes: Int = R.layout.X3
) : ItemViewBinder() {
    override fun getModelType() = itemClass

    override fun getLayoutId() = layoutRes

    override fun createViewHolder(itemView: View) = TextPairViewHolder(itemView)

    class TextPairViewHolder(rootView: View) : MultiTypeViewHolder<TimelineQuoteInfo>(rootView) {
        private val primaryText = rootView.findViewById<TextView?>(R.id.pe)
        private val secondaryText: TextView? = rootView.findViewById(R.id.g0)

        override fun bindItem(item: TimelineQuoteInfo) {
            primaryText?.text = item.quote
            secondaryText?.text = item.author
        }
    }
}
