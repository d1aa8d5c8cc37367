/*
 * A list delegate that renders ScannedDevice items with the item_scanned_device layout and reports
 * taps through the onItemClicked callback given to its constructor. Every view holder shares that
 * callback and binds to its own item view.
 */
package app.devices

import android.view.View
import com.ixbevik.spark.R
import databinding.ItemScannedDeviceBinding
import recycler.BaseViewHolder
import adapter.ItemDelegate

class ScannedDeviceAdapter(
    private val onItemClicked: (ScannedDevice) -> Unit,
    override val itemClass: Class<*> = ScannedDevice::class.java,
    override val layoutRes: Int = R.layout.item_scanned_device
) : ItemDelegate() {

    override fun getViewHolder(itemView: View) =
        ScannedDeviceViewHolder(onItemClicked, ItemScannedDeviceBinding.bind(itemView), itemView)

    class ScannedDeviceViewHolder(
        private val onItemClicked: (ScannedDevice) -> Unit,
        private val binding: ItemScannedDeviceBinding,
        root: View
    ) : BaseViewHolder<ScannedDevice>(root) {

        override fun bind(item: ScannedDevice) {
            binding.name.text = item.footSwitch.name
            binding.mac.text = item.footSwitch.macAddress
            // The listener is set again on each bind, so a recycled row reports the item it now
            // shows.
            itemView.setOnClickListener { onItemClicked(item) }
        }
    }

}
