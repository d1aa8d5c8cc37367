/*
 * Binds InAppBrowserMenuInfo rows to a list item view. The binder reports the model class and
 * layout, and creates one view holder per inflated view. The holder fills in the title, the title
 * colour and the icon from the item, and forwards row clicks to onMenuClicked. isEnabled chooses
 * both the colour and the icon. The click listener is set on every bind and cleared on unbind.
 */
package app.menu

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.ixbevik.spark.R
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder

class InAppBrowserMenuBinder(
    private val onMenuClicked: (InAppBrowserMenuInfo) -> Unit,
    private val itemClass: Class<InAppBrowserMenuInfo> = InAppBrowserMenuInfo::class.java,
    private val layoutRes: Int = R.layout.f4,
) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = layoutRes

    override fun createViewHolder(itemView: View) =
        InAppBrowserMenuViewHolder(
            itemView = itemView,
            onMenuClicked = onMenuClicked
        )

    class InAppBrowserMenuViewHolder(
        itemView: View,
        private val onMenuClicked: (InAppBrowserMenuInfo) -> Unit
    ) : MultiTypeViewHolder<Any?>(itemView) {

        private val nameTitle: TextView? = itemView.findViewById(R.id.Sb)

        private val imageIcon: AppCompatImageView? = itemView.findViewById(R.id.z9)

        // Both colours are resolved once per holder from the view's context, so each bind only
        // chooses between them.
        private val titleEnabledColor = ContextCompat.getColor(itemView.context, R.color.L)
        private val titleDisabledColor = ContextCompat.getColor(itemView.context, R.color.H)

        override fun bindItem(item: Any?) {
            // The generic entry point casts without a check, so an item of any other type throws
            // ClassCastException.
            bindItem(item as InAppBrowserMenuInfo)
        }

        override fun unbind() {
            super.unbind()
            // Clearing the listener stops the view from forwarding clicks for the item it last
            // held.
            itemView.setOnClickListener(null)
        }

        fun bindItem(item: InAppBrowserMenuInfo) {
            // A disabled item still gets a click listener, because isEnabled changes only the
            // colour and icon, so onMenuClicked receives disabled items too.
            itemView.setOnClickListener {
                onItemClick(item, it)
            }
            nameTitle?.text = item.name
            nameTitle?.setTextColor(if (item.isEnabled) titleEnabledColor else titleDisabledColor)
            imageIcon?.setImageResource(if (item.isEnabled) item.enabledIconRes else item.disabledIconRes)
        }

        private fun onItemClick(item: InAppBrowserMenuInfo, view: View) {
            onMenuClicked.invoke(item)
        }
    }
}
