/*
 * Binds a DevicePreferenceHintInfo to a row with a single text view. The view is looked up once
 * when the holder is created and gets the item's text on each bind.
 */
package app.menu

import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R

class TextItemDelegate(
    private val itemClass: Class<out DevicePreferenceHintInfo> = DevicePreferenceHintInfo::class.java,
    @LayoutRes private val layoutId: Int = R.layout.s3,
) : ItemViewBinder() {

    override fun getModelType() = itemClass
    override fun getLayoutId() = layoutId
    override fun createViewHolder(itemView: View) = TextItemViewHolder(itemView)

    class TextItemViewHolder(itemView: View) : MultiTypeViewHolder<DevicePreferenceHintInfo>(itemView) {
        private val textView = itemView.findViewById<TextView>(R.id.s9)

        override fun bindItem(item: DevicePreferenceHintInfo) {
            // The safe call lets a layout without this view work; the text is then not shown.
            textView?.text = item.text
        }
    }
}
