/*
 * Renders PreferenceInfo rows that may show a subtitle, an arrow and a switch. The delegate passes
 * two callbacks into each holder: one for taps on the row, one for switch changes. bind resolves
 * the name from a string resource through the view's context, sets visibility from the item's
 * fields and wires both listeners. unbind clears only the row click listener.
 */
package app.devicelist

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import com.ixbevik.spark.R
import adapter.BaseViewHolder
import adapter.ItemDelegate

class PreferenceDelegate(
    private val onItemClicked: (PreferenceInfo) -> Unit,
    private val onToggleSwitchChanged: (PreferenceInfo, Boolean) -> Unit,
    override val itemClass: Class<PreferenceInfo> = PreferenceInfo::class.java,
    override val layoutResId: Int = R.layout.item_preference,
) :
    ItemDelegate<PreferenceInfo>() {
    override fun createViewHolder(itemView: View) =
        PreferenceViewHolder(onItemClicked, onToggleSwitchChanged, itemView)

    class PreferenceViewHolder(
        private val onItemClicked: (PreferenceInfo) -> Unit,
        private val onToggleSwitchChanged: (PreferenceInfo, Boolean) -> Unit,
        itemView: View,
    ) : BaseViewHolder<PreferenceInfo>(itemView) {
        private val nameText: TextView? = itemView.findViewById(R.id.tv_name)
        private val descriptionText: TextView? = itemView.findViewById(R.id.tv_description)
        private val iconView: AppCompatImageView? = itemView.findViewById(R.id.iv_arrow)
        private val toggleSwitch: SwitchCompat? = itemView.findViewById(R.id.switch_toggle)

        override fun bind(item: PreferenceInfo) {
            super.bind(item)
            itemView.context?.let { context ->
                nameText?.text = context.getString(item.nameResId)
                // An empty description hides the subtitle view; description is non-null here, so
                // emptiness is the only hidden case.
                descriptionText?.isVisible = item.description.isNotEmpty()
                descriptionText?.text = item.description

                itemView.setOnClickListener { handleItemClick(item, it) }

                // Set up arrow icon visibility
                iconView?.isVisible = item.hasArrow

                // Set up toggle switch visibility and state
                if (item.toggleValue != null) {
                    toggleSwitch?.isVisible = true
                    // Clearing the listener first keeps the isChecked write from calling the
                    // listener left by the previous bind, which would report a change the user
                    // never made.
                    toggleSwitch?.setOnCheckedChangeListener(null)
                    toggleSwitch?.isChecked = item.toggleValue
                } else {
                    toggleSwitch?.isVisible = false
                }

                // Set up toggle switch listener
                toggleSwitch?.setOnCheckedChangeListener { buttonView, isChecked ->
                    handleToggleChanged(item, buttonView, isChecked)
                }
            }
        }

        override fun unbind() {
            itemView.setOnClickListener(null)
        }

        private fun handleItemClick(item: PreferenceInfo, view: View) {
            onItemClicked(item)
        }

        private fun handleToggleChanged(
            item: PreferenceInfo,
            buttonView: CompoundButton,
            isChecked: Boolean,
        ) {
            onToggleSwitchChanged(item, isChecked)
        }
    }
}
