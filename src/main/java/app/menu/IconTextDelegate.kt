package app.menu

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R

/**
 * A [app.multitype.ItemViewBinder] class that define how to bind a [DevicePreferenceInfo].
 *
 * @property onItemClicked Callback function to be invoked when an item is clicked.
 * @property itemClass The class type of the item.
 * @property layoutId The layout resource id for the item view.
 */
internal class IconTextDelegate(
    private val onItemClicked: (DevicePreferenceInfo) -> Unit,
    private val itemClass: Class<*> = DevicePreferenceInfo::class.java,
    private val layoutId: Int = R.layout.item_device_preference
) : ItemViewBinder() {
    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = layoutId

    override fun createViewHolder(itemView: View): IconTextViewHolder {
        return IconTextViewHolder(
            onItemClicked,
            itemView
        )
    }

    /**
     * A [MultiTypeViewHolder] class that handles the binding of a [DevicePreferenceInfo] .
     *
     * @property onItemClicked Callback function to be invoked when an item is clicked.
     */
    internal class IconTextViewHolder(
        private val onItemClicked: (DevicePreferenceInfo) -> Unit,
        itemView: View
    ) : MultiTypeViewHolder<Any?>(itemView) {

        /**
         * Nullable because findViewById returns null when the layout lacks the id, so a custom
         * layoutId may leave out any of these views.
         */
        private val icon: AppCompatImageView?
        private val title: TextView?
        private val subtitle: TextView?
        private val badge: AppCompatImageView?

        init {
            icon = itemView.findViewById(R.id.device_preference_icon)
            title = itemView.findViewById(R.id.device_preference_title)
            subtitle = itemView.findViewById(R.id.device_preference_description)
            badge = itemView.findViewById(R.id.device_preference_badge)
        }

        /**
         * Binds the [item] to the view.
         *
         * @param item The [DevicePreferenceInfo] item to bind to the view.
         */
        override fun bindItem(item: Any?) {
            // Throws ClassCastException if the item is not a DevicePreferenceInfo. This holds only
            // while itemClass names that type or a subclass.
            bind(item as DevicePreferenceInfo)
        }

        /**
         * Unbinds this viewHolder from its data.
         */
        override fun unbind() {
            // The click listener is cleared after the base unbind so a recycled row cannot report
            // the old item.
            super.unbind()
            itemView.setOnClickListener(null)
        }

        /**
         * Binds the given [info] to the view.
         *
         * @param info The [DevicePreferenceInfo] item to bind to the view.
         */
        fun bind(info: DevicePreferenceInfo) {
            // Only enabled items get a click listener here. For disabled items this branch clears
            // the listener and changes the title colour.
            if (info.isEnable) {
                itemView.setOnClickListener { handleItemClick(this, info, it) }
                title?.setTextColor(ContextCompat.getColor(itemView.context, R.color.device_preference_text_enabled))
            } else {
                itemView.setOnClickListener(null)
                title?.setTextColor(ContextCompat.getColor(itemView.context, R.color.device_preference_text_disabled))
            }
            title?.text = info.name
            // getIcon() is read twice, for the image and then for visibility, so it must return
            // the same value each time. A null result hides the icon.
            info.icon?.let {
                icon?.setImageResource(it)
            }
            icon?.visibility = if (info.icon != null) View.VISIBLE else View.GONE
            subtitle?.text = info.description
            // Only a null description hides the subtitle. An empty string keeps an empty subtitle
            // visible.
            subtitle?.visibility = if (info.description == null) View.GONE else View.VISIBLE
            // The badge appears only for items where isToggle() is true.
            badge?.visibility = if (info.isToggle) View.VISIBLE else View.GONE
        }

        /**
         * Handles the click event for the item.
         *
         * @param item The [DevicePreferenceInfo] item associated with the clicked view.
         */
        private fun handleItemClick(
            viewHolder: IconTextViewHolder,
            item: DevicePreferenceInfo,
            view: View
        ) {
            viewHolder.onItemClicked(item)
        }
    }
}
