/*
 * Renders a BatteryInfoItem as a compact battery row: the delegate creates a MiniBatteryViewHolder
 * per row view, and the holder's typed bind sets the name, the fully charged subtitle and the
 * battery icon from the item's batteryData.
 */
package app.devicelist

import adapter.BaseViewHolder
import adapter.ItemDelegate
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.system.HardwareBatteryData
import com.ixbevik.spark.architecture.view.widget.menu.SparkMiniBatteryIconView

class MiniBatteryDelegate(
    override val itemClass: Class<*> = BatteryInfoItem::class.java,
    @LayoutRes override val layoutRes: Int = R.layout.item_mini_battery_info,
) : ItemDelegate() {
    //<editor-fold desc="ItemDelegate Implementation">
    override fun createViewHolder(itemView: View): MiniBatteryViewHolder {
        return MiniBatteryViewHolder(itemView)
    }
    //</editor-fold>

    //<editor-fold desc="Inner Class ViewHolder">
    class MiniBatteryViewHolder(
        rootView: View,
    ) : BaseViewHolder(rootView) {
        private val titleView = rootView.findViewById<TextView?>(R.id.name)
        private val subtitleView = rootView.findViewById<TextView?>(R.id.description)
        private val batteryIcon = rootView.findViewById<SparkMiniBatteryIconView?>(R.id.battery_icon)

        @Suppress("UNCHECKED_CAST")
        override fun bind(item: Any?) {
            bind(item as BatteryInfoItem)
        }

        fun bind(item: BatteryInfoItem) {
            titleView?.text = item.name
            val data = item.batteryData
            // The subtitle is shown only when the data is a HardwareBatteryData.FullBattery whose
            // isFullyCharged returns true; any other battery data hides it.
            subtitleView?.visibility =
                if (data is HardwareBatteryData.FullBattery && data.isFullyCharged())
                    View.VISIBLE
                else View.GONE
            // The text is always the fully_charged string whatever the state; only the visibility
            // set above decides whether it is seen.
            subtitleView?.text = itemView.context?.getString(R.string.fully_charged)
            batteryIcon?.setBatteryState(item.batteryData)
        }
    }
    //</editor-fold>
}
