/*
 * Binds header rows in a multi-type list. The delegate reports its model class and layout and
 * creates a holder for each inflated row; on bind, the holder writes the item's text into a title
 * view.
 */
package list

import android.view.View
import android.widget.TextView
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R

class HeaderItemDelegate(
    private val itemClass: Class<*> = CommonListHeaderInfo::class.java,
    private val layoutRes: Int = R.layout.C5
) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = layoutRes

    override fun createViewHolder(rootView: View): HeaderViewHolder =
        HeaderViewHolder(rootView)

    class HeaderViewHolder(rootView: View) : MultiTypeViewHolder<CommonListHeaderInfo>(rootView) {
        // Nullable, so a layout without this id makes binding do nothing instead of failing.
        private val titleView: TextView? = rootView.findViewById(R.id.h5)

        override fun bindItem(item: CommonListHeaderInfo) {
            titleView?.text = item.text
        }

        override fun unbind() {
        }
    }
}
