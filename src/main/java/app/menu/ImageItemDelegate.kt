/*
 * Shows the drawable resource of a DeviceDetailImage in a row. The binder supplies the model
 * class, layout and holder. The holder finds its image view once and sets the resource on each
 * bind. It handles no clicks and does not override unbind.
 */
package app.menu

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R

class ImageItemDelegate(
    private val itemClass: Class<out Any> = DeviceDetailImage::class.java,
    private val layoutId: Int = R.layout.p3
) : ItemViewBinder() {

    override fun getModelType(): Class<out Any> {
        return itemClass
    }
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun createViewHolder(itemView: View): MultiTypeViewHolder<*> {
        return ImageViewHolder(itemView)
    }

    class ImageViewHolder(itemView: View) : MultiTypeViewHolder<Any>(itemView) {

        private val iconView: AppCompatImageView? = itemView.findViewById(R.id.I5)

        override fun bindItem(item: Any) {
            bindImage(
                item as DeviceDetailImage
            )
        }

        fun bindImage(item: DeviceDetailImage) {
            // This is skipped when the layout has no image view with that id, and the row then
            // keeps whatever it showed before.
            iconView?.setImageResource(item.imgResId)
        }
    }
}
