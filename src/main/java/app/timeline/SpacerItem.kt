/*
 * Shows a spacer layout for SpacerData. It can override the row's top padding with a fixed value
 * that is given to the binder and passed into every holder.
 */
package app.timeline

import android.view.View
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R

class SpacerItem(private val itemClass: Class<*> = SpacerData::class.java,
                 private val layoutRes: Int = R.layout.item_spacer,
                 private val topPadding : Int = 0) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = layoutRes

    override fun createViewHolder(itemView: View): SpacerItemHolder {
        return SpacerItemHolder(itemView, topPadding)
    }

    class SpacerItemHolder(itemView: View, private val topPadding : Int) : MultiTypeViewHolder<Any>(itemView) {

        override fun bindItem(item: Any) {
            bindSpacer(item as SpacerData)
        }

        fun bindSpacer(item: SpacerData) {
            super.bindItem(item)
            
            // Zero keeps the layout's own top padding. Any other value, say 24 pixels, replaces
            // only the top padding and keeps left, right and bottom as inflated.
            if (topPadding != 0) {
                itemView.setPadding(itemView.paddingLeft, topPadding, itemView.paddingRight, itemView.paddingBottom)
            }
        }
    }
}
