/*
 * Shows a name and battery state for SparkMiniBatteryInfo rows. The holder sets the title and
 * shows the top-right label only for a fully charged FullBattery reading. It passes the whole
 * battery data to SparkMiniBatteryIconView, which draws the status.
 */
package app.menu

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.system.HardwareBatteryData
import com.ixbevik.spark.architecture.view.widget.menu.SparkMiniBatteryIconView
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder

class SparkMiniBatteryBinder(
    private val itemClass: Class<SparkMiniBatteryInfo> = SparkMiniBatteryInfo::class.java,
    private val layoutRes: Int = R.layout.I4,
) : ItemViewBinder() {

    override fun getModelType(): Class<SparkMiniBatteryInfo> = itemClass

    override fun getLayoutId(): Int = layoutRes

    override fun createViewHolder(itemView: View) = BatteryViewHolder(itemView)

    class BatteryViewHolder(rootView: View) : MultiTypeViewHolder<Any?>(rootView) {

        private var nameTitle: TextView? = rootView.findViewById(R.id.Sb)

        private var topRightText: TextView? = rootView.findViewById(R.id.k5)

        private var status: SparkMiniBatteryIconView? = rootView.findViewById(R.id.N0)

        override fun bindItem(item: Any?) {
            // The cast has no check, so an item of another type throws ClassCastException.
            bindItem(item as SparkMiniBatteryInfo)
        }

        fun bindItem(item: SparkMiniBatteryInfo) {
            nameTitle?.text = item.name

            // Only a FullBattery whose isFullyCharged is true shows the label. Any other
            // HardwareBatteryData subtype hides it, and so does a FullBattery that is not fully
            // charged.
            topRightText?.isVisible = when (val batteryData = item.batteryData) {
                is HardwareBatteryData.FullBattery -> batteryData.isFullyCharged
                else -> false
            }
            // The text is set even when the label is hidden, so it is already filled in if a later
            // bind shows it.
            topRightText?.text = itemView.context?.getString(R.string.te)

            status?.setBatteryState(item.batteryData)
        }
    }
}
