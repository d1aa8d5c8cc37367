package app.menu

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R

/**
 * A [app.multitype.ItemViewBinder] class that define how to bind a [PreferenceInfo] with an optional toggle switch.
 *
 * @property onItemClicked Callback function to be invoked when an item is clicked.
 * @property onToggleSwitchChanged Callback function to be invoked when the toggle switch state changes.
 * @property itemClass The class type of the item.
 * @property layoutId The layout resource id for the item view.
 */
internal class ToggleItemDelegate(
        private val onItemClicked: (PreferenceInfo) -> Unit,
        private val onToggleSwitchChanged: (PreferenceInfo, Boolean) -> Unit,
        private val itemClass: Class<*> = PreferenceInfo::class.java,
        private val layoutId: Int = R.layout.item_preference_toggle
) : ItemViewBinder() {
    override fun getModelType(): Class<*> {
        return itemClass
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun createViewHolder(itemView: View): ToggleItemViewHolder {
        return ToggleItemViewHolder(
            onItemClicked,
            onToggleSwitchChanged,
            itemView
        )
    }

    /**
     * A [MultiTypeViewHolder] class that handles the binding of a [PreferenceInfo] with an optional toggle switch.
     *
     * @property onItemClicked Callback function to be invoked when an item is clicked.
     * @property onToggleSwitchChanged Callback function to be invoked when the toggle switch state changes.
     */
    internal class ToggleItemViewHolder(
            private val onItemClicked: (PreferenceInfo) -> Unit,
            private val onToggleSwitchChanged: (PreferenceInfo, Boolean) -> Unit,
            itemView: View
    ) : MultiTypeViewHolder<Any?>(itemView) {

        /**
         * Nullable because findViewById returns null when the layout lacks the id, so a custom
         * layoutId may leave out any of these views.
         */
        private val title: TextView?
        private val subtitle: TextView?
        private val icon: AppCompatImageView?
        private val toggleSwitch: SwitchCompat?

        init {
            title = itemView.findViewById(R.id.preference_title)
            subtitle = itemView.findViewById(R.id.preference_description)
            icon = itemView.findViewById(R.id.preference_arrow)
            toggleSwitch = itemView.findViewById(R.id.preference_switch)
        }

        /**
         * Binds the [item] to the view.
         *
         * @param item The [PreferenceInfo] item to bind to the view.
         */
        override fun bindItem(item: Any?) {
            // Throws ClassCastException if the item is not a PreferenceInfo. This holds only while
            // itemClass names PreferenceInfo or one of its subclasses.
            bind(item as PreferenceInfo)
        }

        /**
         * Unbinds this viewHolder from its data.
         */
        override fun unbind() {
            // Clears the row click listener so a recycled view cannot report a stale item.
            itemView.setOnClickListener(null)
        }

        /**
         * Binds the given [item] to the view.
         *
         * @param item The [PreferenceInfo] item to bind to the view.
         */
        fun bind(item: PreferenceInfo) {
            super.bindItem(item)

            // When the context is null, nothing below runs and the views keep their previous
            // contents.
            itemView.context?.let { context ->
                title?.text = context.getString(item.nameResId)

                // An empty description hides the subtitle. Its text is still assigned below.
                subtitle?.visibility = if (item.description.isNotEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                subtitle?.text = item.description

                itemView.setOnClickListener { handleItemClick(this, item, it) }

                icon?.visibility = if (item.hasArrow) View.VISIBLE else View.GONE

                // A null toggleValue means the item has no switch, so it is hidden and its checked
                // state is left as it was.
                toggleSwitch?.setOnCheckedChangeListener(null)
                item.toggleValue?.let { isChecked ->
                    toggleSwitch?.visibility = View.VISIBLE
                    toggleSwitch?.isChecked = isChecked
                } ?: run {
                    toggleSwitch?.visibility = View.GONE
                }

                // The listener is replaced on every bind so that changes report the item from the
                // latest bind.
                toggleSwitch?.setOnCheckedChangeListener { button, isChecked ->
                    handleToggleChanged(this, item, button, isChecked)
                }
            }
        }

        /**
         * Handles the click event for the item.
         *
         * @param item The [PreferenceInfo] item associated with the clicked view.
         */
        private fun handleItemClick(
                viewHolder: ToggleItemViewHolder,
                item: PreferenceInfo,
                view: View
        ) {
            viewHolder.onItemClicked(item)
        }

        private fun handleToggleChanged(viewHolder: ToggleItemViewHolder, item: PreferenceInfo, button: CompoundButton, isChecked: Boolean) {
            viewHolder.onToggleSwitchChanged(item, isChecked)
        }
    }
}
