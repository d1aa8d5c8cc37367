/*
 * Shows an ImageItem by setting its drawable resource id on one image view, which is looked up
 * once when the holder is built. If the layout lacks that view, bind does nothing.
 */
package app.devicelist

import adapter.BaseViewHolder
import adapter.ItemDelegate
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.ixbevik.spark.R

class ImageDelegate(
    override val itemClass: Class<*> = ImageItem::class.java,
    override val layoutId: Int = R.layout.j3
) : ItemDelegate() {

    override fun createViewHolder(itemView: View): ImageHolder {
        return ImageHolder(itemView)
    }

    class ImageHolder(itemView: View) : BaseViewHolder<ImageItem>(itemView) {

        private var ivImage = itemView.findViewById<AppCompatImageView?>(R.id.D5)

        override fun bind(item: ImageItem) {
            ivImage?.setImageResource(item.imageResId)
        }
    }

}
