/*
 * Binds a normalization row made of an on/off switch and three buttons that pick the soft,
 * standard or loud target. The holder keeps the switch state and the chosen target in its own
 * fields. Each bind seeds these fields from the item, and user input then updates them. Switch
 * changes are reported to onSwitchChanged and always applied locally. Button clicks go through
 * onModeChanged, and its result decides whether the selection moves.
 */
package app.menu

import android.view.View
import android.widget.Button
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.SwitchCompat
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.widget.menu.PresetVolumeNormalizationTarget

class PresetVolumeNormalizationDelegate(
    private val onSwitchChanged: (target: Boolean) -> Unit,
    private val onModeChanged: (target: PresetVolumeNormalizationTarget) -> Boolean,
    private val itemClass: Class<out PresetVolumeNormalizationInfo> = PresetVolumeNormalizationInfo::class.java,
    @LayoutRes private val layoutId: Int = R.layout.v4,
) : ItemViewBinder() {
    override fun getModelType() = itemClass

    override fun getLayoutId() = layoutId

    override fun createViewHolder(itemView: View) = PresetVolumeNormalizationViewHolder(itemView, onSwitchChanged, onModeChanged)

    class PresetVolumeNormalizationViewHolder(
        rootView: View,
        private val onSwitchChanged: (target: Boolean) -> Unit,
        private val onModeChanged: (target: PresetVolumeNormalizationTarget) -> Boolean,
    ) : MultiTypeViewHolder<PresetVolumeNormalizationInfo>(rootView) {

        private val switchView = rootView.findViewById<SwitchCompat>(R.id.le)
        private val softButton = rootView.findViewById<Button>(R.id.d3)
        private val standardButton = rootView.findViewById<Button>(R.id.e3)
        private val loudButton = rootView.findViewById<Button>(R.id.E2)

        // Mirrors the switch so that button clicks redraw with the current on/off state.
        private var isChecked = false
        private var currentTarget = PresetVolumeNormalizationTarget.STANDARD

        // The new target is only applied when the callback accepts it
        private fun selectTarget(target: PresetVolumeNormalizationTarget) {
            // When the callback returns false, currentTarget and the button selection keep their
            // previous values.
            if (onModeChanged(target)) {
                currentTarget = target
                updateViews(isChecked, target)
            }
        }

        // For example, isOn false with LOUD disables all three buttons but still marks the loud
        // one as selected, so the choice stays visible while the row is off.
        private fun updateViews(isOn: Boolean, target: PresetVolumeNormalizationTarget) {
            softButton?.isEnabled = isOn
            standardButton?.isEnabled = isOn
            loudButton?.isEnabled = isOn
            when (target) {
                PresetVolumeNormalizationTarget.SOFT -> {
                    softButton?.isSelected = true
                    standardButton?.isSelected = false
                    loudButton?.isSelected = false
                }
                PresetVolumeNormalizationTarget.STANDARD -> {
                    softButton?.isSelected = false
                    standardButton?.isSelected = true
                    loudButton?.isSelected = false
                }
                PresetVolumeNormalizationTarget.LOUD -> {
                    softButton?.isSelected = false
                    standardButton?.isSelected = false
                    loudButton?.isSelected = true
                }
            }
        }

        override fun bindItem(item: PresetVolumeNormalizationInfo) {
            isChecked = item.isOn
            currentTarget = item.target

            // The state is written before this bind's listener is attached, so this programmatic
            // change is not reported to onSwitchChanged.
            switchView?.isChecked = isChecked
            updateViews(isChecked, currentTarget)

            switchView?.setOnCheckedChangeListener { _, isChecked ->
                onSwitchChanged(isChecked)
                // The lambda parameter shadows the field, so the field needs an explicit this.
                this.isChecked = isChecked
                updateViews(isChecked, currentTarget)
            }

            // Listeners are attached again on every bind, and disabled buttons do not deliver
            // clicks, so these only fire while the switch is on.
            softButton?.setOnClickListener { selectTarget(PresetVolumeNormalizationTarget.SOFT) }
            standardButton?.setOnClickListener { selectTarget(PresetVolumeNormalizationTarget.STANDARD) }
            loudButton?.setOnClickListener { selectTarget(PresetVolumeNormalizationTarget.LOUD) }
        }

        override fun unbind() {
            super.unbind()
            // Removing the listener stops later state changes on a recycled row from reaching
            // onSwitchChanged.
            switchView?.setOnCheckedChangeListener(null)
        }
    }
}
