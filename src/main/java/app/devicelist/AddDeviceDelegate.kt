/*
 * Renders an AddDeviceItem as a list row. The delegate passes its click listener into every holder
 * it creates. Each bind writes the item's name and icon drawable into the bound layout. It also
 * wires the row's button so a click reports the item's AddDeviceType through that listener.
 */
package app.devicelist

import callback.ItemClickListener
import android.view.View
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.widget.menu.AddDeviceType
import databinding.AddDeviceBinding
import adapter.BaseViewHolder
import adapter.ItemDelegate

class AddDeviceDelegate(
    private val onAddDeviceClicked: ItemClickListener<AddDeviceType>,
    override val layoutId: Int = R.layout.V2,
    override val itemClass: Class<*> = AddDeviceItem::class.java,
) : ItemDelegate() {

    override fun createViewHolder(itemView: View) =
        AddDeviceViewHolder(
            AddDeviceBinding.bind(itemView),
            onAddDeviceClicked
        )

    class AddDeviceViewHolder(
        private val binding: AddDeviceBinding,
        private val onAddDeviceClicked: ItemClickListener<AddDeviceType>,
    ) : BaseViewHolder(binding.root) {

        private fun onAddDeviceClick(holder: AddDeviceViewHolder, item: AddDeviceItem, view: View) {
            holder.onAddDeviceClicked.invoke(item.type)
        }

        override fun bind(o: Any?) {
            bindItem(o as AddDeviceItem)
        }

        fun bindItem(item: AddDeviceItem) {
            super.bind(item)
            binding.run {
                title.text = item.name
                icon.setImageResource(item.deviceIconId)
                // The listener is replaced on every bind and captures the current item, so a
                // reused holder reports the type of the item it shows now, not one bound earlier.
                button.setOnClickListener { onAddDeviceClick(this@AddDeviceViewHolder, item, it) }
            }
        }
    }
}
