/*
 * Binds TimelineSubtitleInfo items, the default model class, to the Y3 layout, with both model
 * class and layout replaceable through the constructor. Each item view gets a LabelViewHolder,
 * whose bindItem copies the subtitle into one text view.
 */
package app.timeline

import android.view.View
import android.widget.TextView
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R

/**
 * Shows a single subtitle text
 */
class LabelItemDelegate(
    private val itemClass: Class<*> = TimelineSubtitleInfo::class.java,
    private val layoutRes: Int = R.layout.Y3
) : ItemViewBinder() {
    override fun getModelType() = itemClass

    override fun getLayoutId() = layoutRes

    override fun createViewHolder(itemView: View) = LabelViewHolder(itemView)

    class LabelViewHolder(rootView: View) : MultiTypeViewHolder<TimelineSubtitleInfo>(rootView) {
        // The lookup result is typed nullable, so a layout without R.id.gi leaves bindItem doing
        // nothing rather than failing.
        private val textView = rootView.findViewById<TextView?>(R.id.gi)

        override fun bindItem(item: TimelineSubtitleInfo) {
            textView?.text = item.subtitle
        }
    }
}
