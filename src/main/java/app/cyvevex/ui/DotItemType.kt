/*
 * Binds dot indicator rows. The binder supplies the DotItem model class and layout, and each
 * holder draws its dot red when active and grey otherwise.
 */
package app.cyvevex.ui

import android.view.View
import androidx.annotation.LayoutRes
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R

class DotItemType(
    private val itemClass: Class<*> = DotItem::class.java,
    @LayoutRes private val layoutRes: Int = R.layout.B3
) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = layoutRes

    override fun createViewHolder(itemView: View): DotViewHolder {
        return DotViewHolder(itemView)
    }

    class DotViewHolder(itemView: View) :
        MultiTypeViewHolder<DotItem>(itemView) {
        private val dotView = itemView.findViewById<View>(R.id.j6)
        private val positionIndicator = itemView.findViewById<View>(R.id.d6)

        override fun bindItem(item: DotItem) {
            bindDots(item)
        }

        // set dot related decoration; the last item hides its indicator.
        private fun bindDots(item: DotItem) {
            dotView?.setBackgroundResource(
                if (item.isActive) R.drawable.ic_red_dot else R.drawable.ic_grey_dot
            )

            // With totalCount 5, the holder at position 4 hides its indicator and positions 0 to 3
            // show it. The check uses the adapter position, so it only matches when the dots start
            // at position 0.
            positionIndicator?.visibility =
                if (adapterPosition == item.totalCount - 1) View.GONE else View.VISIBLE
        }

    }
}
