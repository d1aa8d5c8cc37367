/*
 * Shows ToggleItem rows as a switch with a loading spinner. State 0 means loading: the switch is
 * hidden, the spinner shown and the checked value left untouched. State 1 shows checked, and any
 * other nonzero value shows unchecked. Each user toggle goes to onSwitchClicked, whose result
 * decides whether the change stays; on false the switch is flipped back, and the isReverting guard
 * keeps that flip from calling the callback again.
 */
package app.chords.ui

import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R

/**
 * onSwitchClicked gets the new checked value and returns true to keep it or false to undo it.
 */
class SwitchItemFactory(
    private val onSwitchClicked: (isON: Boolean) -> Boolean,
    private val select: Int = R.layout.e3,
    private val itemClass: Class<*> = ToggleItem::class.java,
) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = select

    override fun createViewHolder(itemView: View): SwitchViewHolder {
        return SwitchViewHolder(onSwitchClicked, itemView)
    }

    class SwitchViewHolder(
        private val onSwitchClicked: (isON: Boolean) -> Boolean,
        rootView: View
    ) : MultiTypeViewHolder<Any?>(rootView) {
        private val switchView: SwitchCompat? = rootView.findViewById(R.id.k0)
        private val progressView: ProgressBar? = rootView.findViewById(R.id.ge)
        private var isReverting = false

        override fun bindItem(item: Any?) {
            bindItem(item as ToggleItem)
        }

        override fun unbind() {
            super.unbind()
            switchView?.setOnCheckedChangeListener(null)
        }

        fun bindItem(item: ToggleItem) {
            val state = item.state
            // While loading (state 0), the switch keeps its previous checked value, which stays
            // hidden until a later bind.
            if (state != 0) {
                // The checked value is restored before the new listener is attached, so once
                // unbind has cleared the old listener, binding does not call onSwitchClicked.
                switchView?.isChecked = state == 1
            }

            val isLoading = state == 0
            switchView?.isVisible = !isLoading
            progressView?.isGone = !isLoading

            // Revert the switch when the click handler rejects the change.
            switchView?.setOnCheckedChangeListener { _, checked ->
                if (isReverting) return@setOnCheckedChangeListener
                if (!onSwitchClicked(checked)) {
                    // Setting isChecked here fires this listener again with the reverted value;
                    // isReverting makes that call return without calling onSwitchClicked.
                    isReverting = true
                    switchView.isChecked = !checked
                    isReverting = false
                }
            }
        }
    }

    companion object
}
