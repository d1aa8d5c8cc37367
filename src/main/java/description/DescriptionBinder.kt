/*
 * Tells a multi-type list which model class, row layout and holder go together for DescriptionItem
 * rows; the holder finds its text view once and copies each bound item's text into it.
 */
package description

import android.view.View
import android.widget.TextView
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R

/** Shows a [DescriptionItem]'s text. */
class DescriptionBinder : ItemViewBinder() {

    override fun getModelType(): Class<*> = DescriptionItem::class.java

    override fun getLayoutId(): Int = R.layout.item_description

    override fun createViewHolder(itemView: View): MultiTypeViewHolder<*> = Holder(itemView)

    class Holder(itemView: View) : MultiTypeViewHolder<DescriptionItem>(itemView) {
        private val text: TextView = itemView.findViewById(R.id.description_text)

        override fun bindItem(item: DescriptionItem) {
            text.text = item.text
        }
    }
}
