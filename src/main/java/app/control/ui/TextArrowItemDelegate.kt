/*
 * Binds SwitchCommandGroupInfo rows: it sets the title, sets the arrow from isExpanded, and sets
 * the divider's visibility. The delegate passes one click callback into each TextArrowViewHolder.
 * A row click calls that callback first and then re-reads isExpanded to rotate the arrow, so the
 * callback must update the item for the arrow to change.
 */
package app.control.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.setVisibleOrInvisible
import com.ixbevik.spark.utilities.rotateArrow

/**
 * Row for an expandable SwitchCommandGroupInfo header. The arrow mirrors item.isExpanded.
 */
internal class TextArrowItemDelegate(
    private val onItemClicked: (SwitchCommandGroupInfo) -> Unit,
    @LayoutRes private val layoutRes: Int = R.layout.z5,
    private val itemClass: Class<*> = SwitchCommandGroupInfo::class.java,
) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass
    override fun getLayoutId(): Int = layoutRes

    override fun createViewHolder(itemView: View): TextArrowViewHolder =
        TextArrowViewHolder(itemView, onItemClicked)

    internal class TextArrowViewHolder(
        private val rootView: View,
        private val onItemClicked: (SwitchCommandGroupInfo) -> Unit,
    ) : MultiTypeViewHolder<Any>(rootView) {

        // requireViewById throws IllegalArgumentException when an id is missing, so this layout
        // must contain all three views.
        private val titleView: TextView = rootView.requireViewById(R.id.bj)
        private val arrowIcon: ImageView = rootView.requireViewById(R.id.Z)
        private val divider: View = rootView.requireViewById(R.id.d6)

        override fun bindItem(item: Any) {
            bindItem(item as SwitchCommandGroupInfo)
        }

        fun bindItem(item: SwitchCommandGroupInfo) {
            titleView.text = item.name
            // Passes 0L on bind, while the click handler below calls rotateArrow without that
            // argument.
            arrowIcon.rotateArrow(item.isExpanded, 0L)
            divider.setVisibleOrInvisible(item.isShowDivider, false)
            // The listener captures this item object, so the arrow follows whatever change the
            // callback makes to it.
            rootView.setOnClickListener {
                onItemClicked(item)
                // This runs after the callback, so it reads item.isExpanded as the callback left it.
                arrowIcon.rotateArrow(item.isExpanded)
            }
        }
    }
}
