/*
 * Binds AddDeviceFooterItem models to a one-button row. The binder supplies the button layout and
 * wraps views in a ButtonItemBinding. Each bound holder shows the item's title and passes the
 * item's integer tag to onButtonClicked, so one callback can tell several footer buttons apart.
 */
package app.menu

import android.view.View
import androidx.annotation.LayoutRes
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import app.ui.binding.ButtonItemBinding
import com.ixbevik.spark.R

class AddDeviceFooterBinder(
    private val onButtonClicked: (Int) -> Unit,
    @param:LayoutRes private val layoutId: Int = R.layout.button_item,
    private val itemClass: Class<*> = AddDeviceFooterItem::class.java
) : ItemViewBinder() {

    override fun getModelType(): Class<*> {
        return itemClass
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun createViewHolder(itemView: View): AddDeviceFooterViewHolder {
        return AddDeviceFooterViewHolder(ButtonItemBinding.bind(itemView), onButtonClicked)
    }

    class AddDeviceFooterViewHolder(
        private val binding: ButtonItemBinding,
        private val onButtonClicked: (Int) -> Unit,
    ) : MultiTypeViewHolder<AddDeviceFooterItem>(binding.root) {

        override fun bindItem(item: AddDeviceFooterItem) {
            super.bindItem(item)
            binding.button.text = item.title
            // Rebinding replaces the listener, so a reused holder always reports the tag of its
            // current item.
            binding.button.setOnClickListener {
                onButtonClicked.invoke(item.tag)
            }
        }
    }
}
