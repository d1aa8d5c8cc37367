/*
 * Sizes spacer rows in a list. The binder supplies the SpacerItem model class and layout, and each
 * holder sets its container to half the screen width minus a horizontal margin.
 */
package app.cyvevex.ui

import android.content.res.Resources
import android.view.View
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R

class SpacerItemType(
    private val itemClass: Class<*> = SpacerItem::class.java,
    @LayoutRes private val layoutRes: Int = R.layout.j3
) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = layoutRes

    override fun createViewHolder(itemView: View): SpacerViewHolder {
        return SpacerViewHolder(itemView)
    }

    class SpacerViewHolder(itemView: View) : MultiTypeViewHolder<SpacerItem>(itemView) {
        private val container = itemView.findViewById<View>(R.id.Dc)
        private val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        private val horizontalMargin = itemView.context?.resources?.getDimensionPixelOffset(R.dimen.h) ?: 0
        /**
         * Computed once per holder from the system display width. For example, a 1080 px screen
         * with a 40 px margin gives (1080 - 40) / 2 = 520 px, and integer division drops any
         * remainder.
         */
        private val itemWidth = (screenWidth - horizontalMargin) / 2

        override fun bindItem(item: SpacerItem) {
            applyItemWidth(item)
        }

        private fun applyItemWidth(item: SpacerItem) {
            // Returns without change if the container is missing or its params are not
            // ConstraintLayout params.
            val lp = container?.layoutParams as? ConstraintLayout.LayoutParams ?: return
            lp.width = itemWidth
            container?.layoutParams = lp
        }
    }
}
