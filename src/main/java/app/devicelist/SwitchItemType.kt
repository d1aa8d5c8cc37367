/*
 * Renders a SwitchItem as a toggle and reports every checked-state change to a shared listener.
 * The holder sets the switch's state from the item and then attaches the change callback. Unbind
 * removes that callback so a recycled holder stops reporting for its old item.
 */
package app.devicelist

import listener.ItemClickListener

import android.view.View

import androidx.appcompat.widget.SwitchCompat

import com.ixbevik.spark.R

import adapter.BaseViewHolder
import adapter.ItemDelegate

/**
 * Delegate that renders a [SwitchCompat] toggle.
 */
class SwitchItemType(
    private val onSwitchChanged: ItemClickListener,
    private val itemClass: Class<*> = SwitchItem::class.java,
    private val layoutRes: Int = R.layout.item_switch,
) : ItemDelegate() {

    override fun getItemClass(): Class<*> = itemClass

    override fun getLayoutRes(): Int = layoutRes

    override fun createViewHolder(itemView: View): SwitchViewHolder {
        return SwitchViewHolder(itemView, onSwitchChanged)
    }

    /**
     * ViewHolder binding a switch.
     */
    class SwitchViewHolder(
        itemView: View,
        private val onSwitchChanged: ItemClickListener
    ) : BaseViewHolder<SwitchItem>(itemView) {
        
        private var switchCompat: SwitchCompat? = itemView.findViewById(R.id.switch_toggle)

        override fun unbind() {
            super.unbind()
            // Without this, the next bind's isChecked assignment would fire the previous item's
            // callback.
            switchCompat?.setOnCheckedChangeListener(null)
        }

        override fun bindItem(item: SwitchItem) {
            // The state is set before the new listener is attached, so restoring it from the model
            // is not reported as a user change. The listener receives only the new Boolean, not
            // the item.
            switchCompat?.isChecked = item.switchChecked
            switchCompat?.setOnCheckedChangeListener { _, isChecked ->
                onSwitchChanged(isChecked)
            }
        }
    }
}
