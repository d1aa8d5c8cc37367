/*
 * Binds an IapItemPromotionInfo to a row with a title and a subtitle; the subtitle shows the
 * item's description.
 */
package app.timeline

import android.view.View
import android.widget.TextView
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R

class TitleItem(private val layoutRes: Int = R.layout.item_title,
                private val itemClass: Class<*> = IapItemPromotionInfo::class.java) : ItemViewBinder() {


    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = layoutRes

    override fun createViewHolder(itemView: View): TitleItemHolder {
        return TitleItemHolder(itemView)
    }

    class TitleItemHolder(rootView: View) : MultiTypeViewHolder<Any>(rootView) {

        private val titleView: TextView? = rootView.findViewById(R.id.title)
        private val subtitleView: TextView? = rootView.findViewById(R.id.subtitle)

        override fun bindItem(item: Any) {
            bindTitle(item as IapItemPromotionInfo)
        }

        /**
         * Both texts are overwritten on every bind, so a reused row shows no text from the
         * previous item.
         */
        fun bindTitle(item: IapItemPromotionInfo) {
            // Set title
            titleView?.text = item.title

            // Set subtitle
            subtitleView?.text = item.description
        }
    }
}
