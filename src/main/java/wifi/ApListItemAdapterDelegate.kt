/*
 * Holder refills a wifi_ap_item row on each bind and replaces its click listener, so a recycled
 * row reports the item it now shows.
 */
package wifi

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R

/** Shows a [WifiApItem] row, with a lock on secured networks, and hands a tapped row to [onSelected]. */
class ApListItemAdapterDelegate(private val onSelected: (WifiApItem) -> Unit) : ItemViewBinder() {
    override fun getModelType(): Class<*> = WifiApItem::class.java

    override fun getLayoutId(): Int = R.layout.wifi_ap_item

    override fun createViewHolder(itemView: View): MultiTypeViewHolder<*> = Holder(itemView)

    inner class Holder(itemView: View) : MultiTypeViewHolder<WifiApItem>(itemView) {
        override fun bindItem(item: WifiApItem) {
            itemView.findViewById<TextView>(R.id.wifi_name).text = item.wifiName
            // INVISIBLE rather than GONE keeps the lock's space in the row on open networks.
            itemView.findViewById<ImageView>(R.id.wifi_lock).visibility =
                if (item.isSecured) View.VISIBLE else View.INVISIBLE
            itemView.setOnClickListener { onSelected(item) }
        }
    }
}
