/*
 * Binds a mode row that has a switch and a prompt view for enabling the mode. Each bind sets the
 * prompt's visibility and click action. The switch is checked only when the item is both on and
 * enabled. User toggles go to onSwitchChanged and prompt taps go to onEnableClicked, and unbind
 * detaches the switch listener.
 */
package app.menu

import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.SwitchCompat
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R

class ToggleEnableDelegate(
    private val onSwitchChanged: (isOn: Boolean) -> Unit,
    private val onEnableClicked: () -> Unit,
    private val itemClass: Class<out HiZModeInfo> = HiZModeInfo::class.java,
    @LayoutRes private val layoutId: Int = R.layout.z3,
) : ItemViewBinder(){

    override fun getModelType() = itemClass

    override fun getLayoutId() = layoutId

    override fun createViewHolder(itemView: View) = ToggleEnableViewHolder(itemView, onSwitchChanged, onEnableClicked)

    class ToggleEnableViewHolder(
        rootView: View,
        private val onSwitchChanged: (isOn: Boolean) -> Unit,
        private val onEnableClicked: () -> Unit
    ) : MultiTypeViewHolder<HiZModeInfo>(rootView) {

        private val switchView = rootView.findViewById<SwitchCompat>(R.id.q9)
        private val enableView = rootView.findViewById<View>(R.id.r9)

        override fun bindItem(item: HiZModeInfo) {
            // The enable prompt is shown only while the mode is unavailable
            enableView?.visibility = if (!item.isEnable) View.VISIBLE else View.GONE
            enableView?.setOnClickListener { onEnableClicked.invoke() }
            // For example, isOn true with isEnable false leaves the switch unchecked. This runs
            // before the listener is set, so the change is not reported.
            switchView?.isChecked = item.isOn && item.isEnable
            switchView?.setOnCheckedChangeListener { _, isChecked ->
                onSwitchChanged(isChecked)
            }
        }

        override fun unbind() {
            super.unbind()
            switchView?.setOnCheckedChangeListener(null)
        }
    }
}
