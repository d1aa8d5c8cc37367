/*
 * Binds TitleDescriptionInfo items, by default, to the b4 layout; the model class and layout can
 * be replaced through the constructor. Each item view gets a TitleDescriptionViewHolder that looks
 * up its two text views once and on every bind overwrites them with the item's title and
 * description.
 */
package app.timeline

import android.view.View
import android.widget.TextView
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R

/**
 * Shows a title and a description
 */
class TitleDescriptionItemDelegate(
    private val itemClass: Class<*> = TitleDescriptionInfo::class.java,
    private val layoutRes: Int = R.layout.b4
) : ItemViewBinder() {
    override fun getModelType() = itemClass

    override fun getLayoutId() = layoutRes

    override fun createViewHolder(itemView: View) = TitleDescriptionViewHolder(itemView)

    class TitleDescriptionViewHolder(rootView: View) : MultiTypeViewHolder<TitleDescriptionInfo>(rootView) {
        private val titleView = rootView.findViewById<TextView?>(R.id.bj)
        // Nullable, so a layout without a description view still binds the title and ignores the
        // description.
        private val descriptionView: TextView? = rootView.findViewById(R.id.k5)

        override fun bindItem(item: TitleDescriptionInfo) {
            titleView?.text = item.title
            descriptionView?.text = item.description
        }
    }
}
