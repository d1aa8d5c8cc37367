/*
 * Renders DeviceDetailInfo rows in a list. The delegate declares the model class and layout it
 * handles, and builds a view holder for each row view, handing it the click callback. The holder
 * looks its views up once and fills them on bind. Taps on the whole row go to that callback until
 * unbind clears the listener.
 */
package app.devicelist

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import com.ixbevik.spark.R
import adapter.BaseViewHolder
import adapter.ItemDelegate

class DeviceDetailDelegate2(
    private val onItemClicked: (DeviceDetailInfo) -> Unit,
    override val itemClass: Class<DeviceDetailInfo> = DeviceDetailInfo::class.java,
    override val layoutResId: Int = R.layout.item_device_detail_info,
) :
    ItemDelegate<DeviceDetailInfo>() {
    override fun createViewHolder(itemView: View) =
        DeviceDetailViewHolder(onItemClicked, itemView)

    class DeviceDetailViewHolder(
        private val onItemClicked: (DeviceDetailInfo) -> Unit,
        itemView: View,
    ) :
        BaseViewHolder<DeviceDetailInfo>(itemView) {
        // Each lookup yields null if the layout lacks the id, so every later use goes through a
        // safe call and a missing view is simply skipped.
        private val nameText: TextView? = itemView.findViewById(R.id.tv_name)
        private val descriptionText: TextView? = itemView.findViewById(R.id.tv_description)
        private val secondDescriptionText: TextView? = itemView.findViewById(R.id.tv_second_description)
        private val iconView: AppCompatImageView? = itemView.findViewById(R.id.iv_clickable_arrow)
        override fun bind(item: DeviceDetailInfo) {
            nameText?.text = item.name
            descriptionText?.text = item.description
            iconView?.isVisible = item.isClickable
            secondDescriptionText?.text = item.secondDescription
            secondDescriptionText?.isVisible = item.secondDescription != null
            itemView.setOnClickListener { handleClick(item, it) }
        }

        private fun handleClick(item: DeviceDetailInfo, view: View) {
            onItemClicked(item)
        }

        override fun unbind() {
            itemView.setOnClickListener(null)
        }
    }
}
