/*
 * Binds DeviceDetailToggle rows to a layout holding a name, an optional subtitle and a switch. The
 * binder reports the model class and layout id so the list can pick it, then creates a holder that
 * caches its views. On bind the holder shows the item's state and forwards switch changes, with
 * the item and the new checked value, to the callback given at construction. Unbind detaches that
 * listener.
 */
package app.devicelist

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import com.ixbevik.spark.R
import app.menu.DeviceDetailToggle
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder

class DeviceToggleDelegate(
    private val onToggleClicked: (DeviceDetailToggle, Boolean) -> Unit,
    private val itemClass: Class<DeviceDetailToggle> = DeviceDetailToggle::class.java,
    private val layoutResId: Int = R.layout.item_device_detail_toggle,
) :
    ItemViewBinder() {
    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = layoutResId

    override fun createViewHolder(itemView: View) =
        DeviceToggleViewHolder(onToggleClicked, itemView)

    class DeviceToggleViewHolder(
        private val onToggleClicked: (DeviceDetailToggle, Boolean) -> Unit,
        itemView: View,
    ) :
        MultiTypeViewHolder<DeviceDetailToggle>(itemView) {
        private val nameText: TextView? = itemView.findViewById(R.id.tv_name)
        private val descriptionText: TextView? = itemView.findViewById(R.id.tv_second_description)
        private val toggle: SwitchCompat? = itemView.findViewById(R.id.switch_toggle)
        override fun bindItem(item: DeviceDetailToggle) {
            nameText?.text = item.name
            descriptionText?.text = item.secondDescription
            descriptionText?.isVisible = item.secondDescription != null
            // The checked state is written before this item's listener is attached, so the
            // assignment cannot report this item's own value back through onToggleClicked.
            toggle?.isChecked = item.isChecked
            toggle?.setOnCheckedChangeListener { buttonView, isChecked ->
                handleToggleChanged(
                    item,
                    buttonView,
                    isChecked
                )
            }
        }

        override fun unbind() {
            toggle?.setOnCheckedChangeListener(null)
        }

        private fun handleToggleChanged(item: DeviceDetailToggle, buttonView: CompoundButton, isChecked: Boolean) {
            onToggleClicked(item, isChecked)
        }
    }
}
