/*
 * Binds a BatteryIconInfo item into a list row: the delegate creates a BatteryIconViewHolder from
 * each row view, and the holder's untyped bind casts the item before the typed bind copies its
 * title and subtitle into two text views.
 */
package app.devicelist

import adapter.BaseViewHolder
import adapter.ItemDelegate
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.widget.menu.BatteryIconView

class BatteryIconDelegate(
    override val itemClass: Class<*> = BatteryIconInfo::class.java,
    @LayoutRes override val layoutId: Int = R.layout.item_battery_info,
) : ItemDelegate() {
    //<editor-fold desc="ItemDelegate Implementation">
    override fun createViewHolder(itemView: View): BatteryIconViewHolder {
        return BatteryIconViewHolder(itemView)
    }
    //</editor-fold>

    //<editor-fold desc="Inner Class ViewHolder">
    class BatteryIconViewHolder(
        rootView: View,
    ) : BaseViewHolder(rootView) {
        private val titleView = rootView.findViewById<TextView?>(R.id.name)
        private val subtitleView = rootView.findViewById<TextView?>(R.id.description)
        private val batteryIcon = rootView.findViewById<BatteryIconView?>(R.id.battery_icon)

        @Suppress("UNCHECKED_CAST")
        override fun bind(item: Any?) {
            bind(item as BatteryIconInfo)
        }

        /**
         * Both text views are asserted non-null, so a row layout without the name or description
         * view throws NullPointerException here.
         */
        fun bind(item: BatteryIconInfo) {
            titleView!!.text = item.title
            subtitleView!!.text = item.subtitle
        }
    }
    //</editor-fold>
}
