/*
 * Binds slider-style menu entries to a row that shows a title, an optional subtitle and a battery
 * icon. The delegate reports its model class and layout and creates a holder, which looks up the
 * three views once. On each bind, bindItem copies the item's name, description and progress into
 * those views.
 */
package app.menu

import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.widget.menu.BatteryIconView

class BatteryIconDelegate(
    private val itemClass: Class<out AbstractSliderInfo> = AbstractSliderInfo::class.java,
    @LayoutRes private val layoutId: Int = R.layout.F4
) : ItemViewBinder() {
    override fun getModelType() = itemClass

    override fun getLayoutId() = layoutId

    override fun createViewHolder(itemView: View) = BatteryIconViewHolder(itemView)

    class BatteryIconViewHolder(rootView: View) : MultiTypeViewHolder<AbstractSliderInfo>(rootView) {
        private val titleView = rootView.findViewById<TextView>(R.id.Sb)
        private val subtitleView = rootView.findViewById<TextView>(R.id.k5)
        private val batteryIcon = rootView.findViewById<BatteryIconView>(R.id.N0)

        override fun bindItem(item: AbstractSliderInfo) {
            titleView.text = item.name
            // Safe calls let this holder be used with layouts that lack the subtitle or the icon.
            subtitleView?.text = item.description
            batteryIcon?.percentage = item.progress
        }
    }
}
