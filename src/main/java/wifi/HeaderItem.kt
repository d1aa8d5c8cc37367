package wifi

import android.view.View
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R

/** Shows the header row (the [ItemDiffCallback] item) at the top of the Wi-Fi list. */
class HeaderItem : ItemViewBinder() {
    override fun getModelType(): Class<*> = ItemDiffCallback::class.java

    override fun getLayoutId(): Int = R.layout.wifi_ap_header

    override fun createViewHolder(itemView: View): MultiTypeViewHolder<*> =
        object : MultiTypeViewHolder<ItemDiffCallback>(itemView) {}
}
