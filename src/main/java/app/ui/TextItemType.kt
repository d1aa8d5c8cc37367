/*
 * Binds group header rows, by default GroupHeaderData items in the group header layout. Each
 * holder keeps one view binding, and bindItem writes the item's title into its title text view.
 */
package app.ui

import android.view.View
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import app.ui.binding.TitleBinding2
import com.ixbevik.spark.R

class TextItemType(
    private val itemClass: Class<*> = GroupHeaderData::class.java,
    private val layoutRes: Int = R.layout.item_group_header,
) :
    ItemViewBinder() {
    override fun getModelType(): Class<*> {
        return itemClass
    }

    override fun getLayoutId(): Int {
        return layoutRes
    }

    override fun createViewHolder(itemView: View): TextItemHolder {
        // The binding is looked up once per holder, here, rather than on every bind.
        return TextItemHolder(TitleBinding2.bind(itemView))
    }

    class TextItemHolder(private val binding: TitleBinding2) :
        MultiTypeViewHolder<GroupHeaderData>(binding.getRoot()) {
        override fun bindItem(item: GroupHeaderData) {
            binding.titleText.setText(item.title)
        }
    }
}
