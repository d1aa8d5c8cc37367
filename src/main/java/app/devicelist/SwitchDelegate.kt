/*
 * Binds DevicePreferenceToggleInfo items to a row with a switch and an overlay for the disabled
 * state. The delegate hands both callbacks to each SwitchViewHolder. bind shows the overlay and
 * sets the switch state before attaching the change listener, and unbind detaches that listener
 * before reuse.
 */
package app.devicelist

import adapter.BaseViewHolder
import adapter.ItemDelegate
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.SwitchCompat
import com.ixbevik.spark.R

class SwitchDelegate(
    private val onSwitchChanged: (Boolean) -> Unit,
    private val onEnableClicked: () -> Unit,
    override val itemClass: Class<*> = DevicePreferenceToggleInfo::class.java,
    @LayoutRes override val layoutRes: Int = R.layout.item_device_preference_switch,
) : ItemDelegate() {
    //<editor-fold desc="ItemDelegate Implementation">
    override fun createViewHolder(itemView: View): SwitchViewHolder {
        return SwitchViewHolder(itemView, onSwitchChanged, onEnableClicked)
    }
    //</editor-fold>

    //<editor-fold desc="Inner Class ViewHolder">
    class SwitchViewHolder(
        rootView: View,
        private val onSwitchChanged: (Boolean) -> Unit,
        private val onEnableClicked: () -> Unit,
    ) : BaseViewHolder(rootView) {
        private val toggleSwitch = rootView.findViewById<SwitchCompat?>(R.id.preference_switch)
        private val enableRow = rootView.findViewById<View?>(R.id.enable_overlay)

        @Suppress("UNCHECKED_CAST")
        public override fun bind(item: Any?) {
            bind(item as DevicePreferenceToggleInfo)
        }

        override fun unbind() {
            super.unbind()
            toggleSwitch?.setOnCheckedChangeListener(null)
        }

        public fun bind(item: DevicePreferenceToggleInfo) {
            // A disabled item shows the overlay, whose clicks call onEnableClicked.
            enableRow?.visibility = if (!item.enabled) View.VISIBLE else View.GONE
            enableRow?.setOnClickListener {
                onEnableClicked()
            }
            // The switch reads checked only when the item is also enabled, so checked = true with
            // enabled = false shows it off.
            toggleSwitch?.isChecked = item.checked && item.enabled
            // Attaching the listener after isChecked keeps that programmatic change from being
            // reported through onSwitchChanged.
            toggleSwitch?.setOnCheckedChangeListener { _, isChecked ->
                onSwitchChanged(isChecked)
            }
        }
    }
    //</editor-fold>
}
