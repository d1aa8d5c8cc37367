/*
 * Binds VoiceGuideInfo items to a row holding a SwitchCompat. The switch shows isOn, and user
 * toggles are reported through onSwitchChanged, which receives only the new state and not the
 * item.
 */
package app.menu

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.ixbevik.spark.R
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder

class SwitchItemBinder(
    private val onSwitchChanged: (Boolean) -> Unit,
    private val itemClass: Class<VoiceGuideInfo> = VoiceGuideInfo::class.java,
    private val layoutRes: Int = R.layout.V4,
) : ItemViewBinder() {

    override fun getModelType(): Class<VoiceGuideInfo> = itemClass

    override fun getLayoutId(): Int = layoutRes

    override fun createViewHolder(itemView: View) =
        SwitchViewHolder(
            rootView = itemView,
            onSwitchChanged = onSwitchChanged
        )

    class SwitchViewHolder(
        rootView: View,
        private val onSwitchChanged: (Boolean) -> Unit
    ) : MultiTypeViewHolder<Any?>(rootView) {

        private var switch: SwitchCompat? = rootView.findViewById(R.id.Dk)

        override fun bindItem(item: Any?) {
            bindItem(item as VoiceGuideInfo)
        }

        override fun unbind() {
            super.unbind()
            // Removing the listener before the view is reused keeps a later isChecked update from
            // calling the callback.
            switch?.setOnCheckedChangeListener(null)
        }

        fun bindItem(item: VoiceGuideInfo) {
            // isChecked is set before this bind attaches its listener, so restoring the stored
            // value does not report a change the user never made.
            switch?.isChecked = item.isOn
            switch?.setOnCheckedChangeListener { _, isOn -> onSwitchChanged(isOn) }
        }
    }
}
