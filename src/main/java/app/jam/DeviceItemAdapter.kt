package app.jam

import android.view.View
import app.devices.ScannedDevice
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import app.ui.binding.HeaderBarBinding
import com.ixbevik.spark.R

/**
 * Binds ScannedDevice rows to the header bar layout. itemClass and layoutId only default to
 * ScannedDevice and its layout, so this binder can be registered for another model type.
 */
class DeviceItemAdapter(
    private val onItemClicked: (ScannedDevice) -> Unit,
    private val itemClass: Class<*> = ScannedDevice::class.java,
    private val layoutId: Int = R.layout.o4
) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass
    override fun getLayoutId(): Int = layoutId

    override fun createViewHolder(view: View): DeviceItemViewHolder {
        val binding = HeaderBarBinding.bind(view)
        return DeviceItemViewHolder(onItemClicked, binding, view)
    }

    class DeviceItemViewHolder(
        private val onItemClicked: (ScannedDevice) -> Unit,
        private val binding: HeaderBarBinding,
        root: View
    ) : MultiTypeViewHolder<ScannedDevice>(root) {

        override fun bindItem(item: ScannedDevice) {
            binding.subtitleText.text = item.footSwitch.macAddress
            binding.titleText.text = item.footSwitch.name

            // The listener is replaced on every bind, so a recycled row always reports the item it
            // currently shows.
            itemView.setOnClickListener {
                onItemClicked.invoke(item)
            }
        }
    }
}
