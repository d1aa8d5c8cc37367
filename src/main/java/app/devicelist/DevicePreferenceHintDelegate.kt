/*
 * Shows a DevicePreferenceHintInfo as a single line of hint text: the delegate builds a
 * DevicePreferenceHintViewHolder for each row view, whose untyped bind casts the item and passes
 * it to the typed bind.
 */
package app.devicelist

import adapter.BaseViewHolder
import adapter.ItemDelegate
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.ixbevik.spark.R

class DevicePreferenceHintDelegate(
    override val itemClass: Class<*> = DevicePreferenceHintInfo::class.java,
    @LayoutRes override val layoutRes: Int = R.layout.item_device_preference_hint
) : ItemDelegate() {
    //<editor-fold desc="ItemDelegate Implementation">
    override fun createViewHolder(itemView: View): DevicePreferenceHintViewHolder {
        return DevicePreferenceHintViewHolder(itemView)
    }
    //</editor-fold>

    //<editor-fold desc="Inner Class ViewHolder">
    class DevicePreferenceHintViewHolder(
        itemView: View
    ) : BaseViewHolder(itemView) {
        private val hintText = itemView.findViewById<TextView?>(R.id.hint_text)

        @Suppress("UNCHECKED_CAST")
        override fun bind(item: Any?) {
            bind(item as DevicePreferenceHintInfo)
        }

        /**
         * If the layout has no hint_text view, the safe call skips setting the text instead of
         * throwing.
         */
        fun bind(item: DevicePreferenceHintInfo) {
            hintText?.text = item.text
        }
    }
    //</editor-fold>
}
