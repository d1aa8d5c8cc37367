/*
 * Renders DeviceDetailInfo entries as rows with a title, a description, an optional second line
 * and a check mark, and passes the tapped entry to a callback. The binder supplies the model
 * class, layout and holder factory. The holder looks up its views once when it is created, fills
 * them on each bind, and removes the row click listener in unbind.
 */
package app.menu

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R

class DeviceDetailDelegate(
    private val onItemClicked: Function1<DeviceDetailInfo, Unit>,
    private val itemClass: Class<out Any> = DeviceDetailInfo::class.java,
    private val layoutId: Int = R.layout.q3
) : ItemViewBinder() {

    override fun getModelType(): Class<out Any> {
        return itemClass
    }
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun createViewHolder(itemView: View): MultiTypeViewHolder<*> {
        return DeviceDetailViewHolder(onItemClicked, itemView)
    }

    class DeviceDetailViewHolder(
        private val onItemClicked: Function1<DeviceDetailInfo, Unit>,
        itemView: View
    ) : MultiTypeViewHolder<Any>(itemView) {

        /**
         * findViewById returns null when the layout has no view with that id, which is why every
         * later use goes through a safe call.
         */
        private val titleView: TextView? = itemView.findViewById(R.id.Pb)
        private val subtitleView: TextView? = itemView.findViewById(R.id.i5)
        private val detailView: TextView? = itemView.findViewById(R.id.Cf)
        private val checkMark: AppCompatImageView? = itemView.findViewById(R.id.a0)

        override fun bindItem(item: Any) {
            bindDevice(
                item as DeviceDetailInfo
            )
        }

        override fun unbind() {
            itemView.setOnClickListener(null)
        }

        fun bindDevice(item: DeviceDetailInfo) {
            titleView?.text = item.name
            subtitleView?.text = item.description
            // The check mark follows isClickable; GONE frees its space instead of leaving a blank
            // gap.
            checkMark?.visibility = if (item.isClickable) View.VISIBLE else View.GONE
            detailView?.text = item.secondDescription
            // Text and visibility are both set on every bind, so a recycled row that showed a
            // second line hides it when the new item's secondDescription is null.
            detailView?.visibility = if (item.secondDescription != null) View.VISIBLE else View.GONE

            // The lambda captures this item, so a tap reports the entry bound most recently to the
            // recycled row.
            itemView.setOnClickListener { onItemClicked.invoke(item) }
        }
    }
}
