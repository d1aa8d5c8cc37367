/*
 * Renders InAppBrowserMenuInfo entries as tappable menu rows. The delegate creates a
 * MenuViewHolder that looks up its title and icon views once. Each bind shows the name and uses
 * the item's enabled flag to pick the text color and the icon. Taps go to the shared listener, and
 * unbind drops the handler before the holder is reused.
 */
package app.devicelist

import listener.ItemClickListener

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.ixbevik.spark.R

import adapter.BaseViewHolder
import adapter.ItemDelegate

class MenuItemType(
    private val onMenuClicked: ItemClickListener,
    private val itemClass: Class<*> = InAppBrowserMenuInfo::class.java,
    private val layoutRes: Int = R.layout.item_in_app_browser_menu
) : ItemDelegate() {

    override fun getItemClass(): Class<*> = itemClass

    override fun getLayoutRes(): Int = layoutRes

    override fun createViewHolder(itemView: View): MenuViewHolder {
        return MenuViewHolder(itemView, onMenuClicked)
    }

    class MenuViewHolder(
        itemView: View,
        private val onMenuClicked: ItemClickListener
    ) : BaseViewHolder<InAppBrowserMenuInfo>(itemView) {

        private val titleView: TextView? = itemView.findViewById(R.id.menu_title)
        private val imageView: AppCompatImageView? = itemView.findViewById(R.id.menu_icon)
        /**
         * Both colors are resolved once per holder, so binding only has to choose between them.
         */
        private val itemTextEnableColor =
            ContextCompat.getColor(itemView.context, R.color.menu_item_text_enable)
        private val itemTextDisableColor =
            ContextCompat.getColor(itemView.context, R.color.menu_item_text_disable)

        override fun unbind() {
            super.unbind()
            // Clearing the handler stops a recycled row from reporting taps for the item it showed
            // before.
            itemView.setOnClickListener(null)
        }

        override fun bindItem(item: InAppBrowserMenuInfo) {
            // Disabled items still get a click handler; the listener receives the whole item and
            // can check isEnabled itself.
            itemView.setOnClickListener {
                onMenuClicked(item)
            }

            // The views are nullable, so a layout without one of these ids simply skips that part
            // of the binding.
            titleView?.run {
                text = item.name
                setTextColor(if (item.isEnabled) itemTextEnableColor else itemTextDisableColor)
            }

            imageView?.run {
                setImageResource(if (item.isEnabled) item.enabledIconRes else item.disabledIconRes)
            }
        }
    }
}
