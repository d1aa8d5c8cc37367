/*
 * Turns AddDeviceItem models into clickable card rows. The binder reports its model class and card
 * layout, and wraps each inflated view in a CardItemBinding. Each bound row shows the item's name
 * and icon, and a tap on its content area passes the item's AddDeviceType to onAddDeviceClicked.
 */
package app.menu

import android.view.View
import androidx.annotation.LayoutRes
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import app.ui.binding.CardItemBinding
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.widget.menu.AddDeviceType

class AddDeviceBinder(
    private val onAddDeviceClicked: (AddDeviceType) -> Unit,
    @param:LayoutRes private val layoutId: Int = R.layout.card_item,
    private val itemClass: Class<*> = AddDeviceItem::class.java
) : ItemViewBinder() {

    override fun getModelType(): Class<*> {
        return itemClass
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun createViewHolder(itemView: View): AddDeviceViewHolder {
        return AddDeviceViewHolder(CardItemBinding.bind(itemView), onAddDeviceClicked)
    }

    class AddDeviceViewHolder(
        private val binding: CardItemBinding,
        private val onAddDeviceClicked: (AddDeviceType) -> Unit,
    ) : MultiTypeViewHolder<AddDeviceItem>(binding.root) {
        override fun bindItem(item: AddDeviceItem) {
            super.bindItem(item)
            binding.titleText.text = item.name
            binding.thumbnail.setImageResource(item.deviceIconId)
            // The listener is replaced on every bind, so a reused holder reports the type of the
            // item it shows now, not an earlier one.
            binding.contentLayout.setOnClickListener {
                onAddDeviceClicked(item.type)
            }
        }
    }
}
