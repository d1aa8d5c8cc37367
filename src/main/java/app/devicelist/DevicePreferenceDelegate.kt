/*
 * Turns DevicePreferenceInfo items into clickable preference rows. The delegate passes its
 * onItemClicked callback to each holder it creates. The holder's untyped bind casts the item, and
 * the typed bind sets click handling, title color, icon, description and toggle badge. unbind
 * removes the click listener before the view is reused.
 */
package app.devicelist

import adapter.BaseViewHolder
import adapter.ItemDelegate
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.ixbevik.spark.R

class DevicePreferenceDelegate(
    private val onItemClicked: (DevicePreferenceInfo) -> Unit,
    override val itemClass: Class<*> = DevicePreferenceInfo::class.java,
    @LayoutRes override val layoutRes: Int = R.layout.item_device_preference,
) : ItemDelegate() {
    //<editor-fold desc="ItemDelegate Implementation">
    override fun createViewHolder(itemView: View): DevicePreferenceViewHolder {
        return DevicePreferenceViewHolder(onItemClicked, itemView)
    }
    //</editor-fold>

    //<editor-fold desc="Inner Class ViewHolder">
    class DevicePreferenceViewHolder(
        private val onItemClicked: (DevicePreferenceInfo) -> Unit,
        itemView: View
    ) : BaseViewHolder(itemView) {
        private val icon = itemView.findViewById<AppCompatImageView?>(R.id.preference_icon)
        private val titleView = itemView.findViewById<TextView?>(R.id.preference_title)
        private val subtitleView = itemView.findViewById<TextView?>(R.id.description)
        private val badgeView = itemView.findViewById<AppCompatImageView?>(R.id.toggle_indicator)

        @Suppress("UNCHECKED_CAST")
        override fun bind(item: Any?) {
            bind(item as DevicePreferenceInfo)
        }

        /**
         * Clearing the listener here matters because bind sets one only for enabled items, so
         * without this a reused row showing a disabled item could still fire the callback for the
         * item it showed before.
         */
        override fun unbind() {
            super.unbind()
            itemView.setOnClickListener(null)
        }

        fun bind(item: DevicePreferenceInfo) {
            if (item.enabled) {
                itemView.setOnClickListener { onItemClicked(item) }
                titleView?.setTextColor(ContextCompat.getColor(itemView.context, R.color.text_enabled))
            } else { //Disable
                titleView?.setTextColor(ContextCompat.getColor(itemView.context, R.color.text_disabled))
            }

            titleView?.text = item.name
            // The image is set only for a non-null icon; the next line hides the icon view
            // instead, so icon = null gives View.GONE.
            item.icon?.let { icon?.setImageResource(it) }
            icon?.visibility = if (item.icon != null) View.VISIBLE else View.GONE
            subtitleView?.text = item.description
            // A null description hides the subtitle, and the next line shows the badge only when
            // toggle is true.
            subtitleView?.visibility = if (item.description != null) View.VISIBLE else View.GONE
            badgeView?.visibility = if (item.toggle) View.VISIBLE else View.GONE
        }
    }
    //</editor-fold>
}
