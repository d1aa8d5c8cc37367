/*
 * Renders an AddDeviceFooterItem as a single button. The delegate hands its Int listener to each
 * holder it creates. Binding sets the button text from the item's title and makes a click report
 * the item's tag. Footer items sharing one listener are distinguished only by the tag they pass.
 */
package app.devicelist

import callback.ItemClickListener
import android.view.View
import com.ixbevik.spark.R
import databinding.AddDeviceFooterBinding
import adapter.BaseViewHolder
import adapter.ItemDelegate

class AddDeviceFooterDelegate(
    private val onButtonClicked: ItemClickListener<Int>,
    override val layoutId: Int = R.layout.W2,
    override val itemClass: Class<*> = AddDeviceFooterItem::class.java,
) : ItemDelegate() {

    override fun createViewHolder(itemView: View) =
        AddDeviceFooterViewHolder(
            AddDeviceFooterBinding.bind(itemView),
            onButtonClicked
        )

    class AddDeviceFooterViewHolder(
        private val binding: AddDeviceFooterBinding,
        private val onButtonClicked: ItemClickListener<Int>,
    ) : BaseViewHolder(binding.root) {

        private fun onButtonClick(holder: AddDeviceFooterViewHolder, item: AddDeviceFooterItem, view: View) {
            holder.onButtonClicked.invoke(item.tag)
        }

        override fun bind(o: Any?) {
            // The cast throws ClassCastException for null or any other type, so only
            // AddDeviceFooterItem values may reach this holder.
            bindItem(o as AddDeviceFooterItem)
        }

        fun bindItem(item: AddDeviceFooterItem) {
            super.bind(item)
            binding.run {
                footerButton.text = item.title
                // Set on every bind, so the lambda always carries the tag of the currently bound
                // item.
                footerButton.setOnClickListener { onButtonClick(this@AddDeviceFooterViewHolder, item, it) }
            }
        }
    }
}
