/*
 * Binds SwitchProfileItemInfo rows, each showing one profile slot. The delegate passes its click
 * callback into every PositionViewHolder. Each bind colors the background and the position number
 * by selection, and shows either the profile name or the detail text depending on whether the slot
 * is empty. It toggles the current, lock, edit and unsupported badges from the item's flags. A row
 * click reports the bound item.
 */
package app.control.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R

internal class PositionItemDelegate(
    private val onItemClickListener: (SwitchProfileItemInfo) -> Unit,
    @LayoutRes private val layoutRes: Int = R.layout.b5,
    private val itemClass: Class<*> = SwitchProfileItemInfo::class.java,
) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = layoutRes

    override fun createViewHolder(itemView: View): PositionViewHolder =
        PositionViewHolder(onItemClickListener, itemView)

    internal class PositionViewHolder(
        private val onItemClickListener: (SwitchProfileItemInfo) -> Unit,
        rootView: View
    ) : MultiTypeViewHolder<Any>(rootView) {
        private val positionView: TextView? = rootView.findViewById(R.id.Zb)
        private val titleView: TextView? = rootView.findViewById(R.id.bj)
        private val editIcon: ImageView? = rootView.findViewById(R.id.j7)
        private val detailView: TextView? = rootView.findViewById(R.id.t7)
        private val rowBackground: View? = rootView.findViewById(R.id.df)
        private val selectedBadge: TextView? = rootView.findViewById(R.id.Y4)
        private val lockBadge: AppCompatImageView? = rootView.findViewById(R.id.Jb)
        private val unsupportedBadge: AppCompatImageView? = rootView.findViewById(R.id.Gk)

        override fun bindItem(item: Any) {
            // Casts the item, so binding any other type throws ClassCastException.
            bindItem(item as SwitchProfileItemInfo)
        }

        override fun unbind() {
            super.unbind()
            itemView.setOnClickListener(null)
        }

        fun bindItem(item: SwitchProfileItemInfo) {
            // Calls the base class's bindItem(Any) directly, not the override above, so there is
            // no recursion back into this method.
            super.bindItem(item)
            // An empty slot hides the title and shows the detail text instead; a filled slot does
            // the reverse.
            val isEmpty = item.isEmpty
            val context = itemView.context ?: return

            // Set background color based on selection state
            val backgroundColor = ContextCompat.getColor(context, if (item.isSelected) R.color.A else R.color.r)
            rowBackground?.setBackgroundColor(backgroundColor)

            titleView?.text = item.profile.name
            titleView?.visibility = if (!isEmpty) View.VISIBLE else View.GONE
            detailView?.visibility = if (isEmpty) View.VISIBLE else View.GONE

            // Position number color depends on selection state
            positionView?.setTextColor(
                ContextCompat.getColor(context, if (item.isSelected) R.color.H else R.color.L)
            )
            // Shows the adapter position as a one-based number: the first row (position 0) reads
            // "1".
            positionView?.text = (adapterPosition + 1).toString()

            // Selected badge
            selectedBadge?.visibility = if (item.showCurrentText) View.VISIBLE else View.GONE

            // Lock badge
            lockBadge?.visibility = if (item.showOption) View.VISIBLE else View.GONE

            // Edit icon
            editIcon?.visibility = if (item.profile.isEditing) View.VISIBLE else View.GONE

            // Unsupported indicator
            unsupportedBadge?.visibility =
                if (item.profile.hasUnsupportedCommand(item.sparkType)) View.VISIBLE else View.GONE

            // Replaced on every bind with a lambda capturing the current item; unbind clears it.
            itemView.setOnClickListener {
                onItemClickListener(item)
            }
        }
    }
}
