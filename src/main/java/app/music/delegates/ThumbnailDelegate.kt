/*
 * Shows a bitmap thumbnail in a row sized per item: bindItem sets the row's width and height from
 * the item, then has Glide load the bitmap center-cropped into the image view.
 */
package app.music.delegates

import android.view.View
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import app.ui.binding.ImageFrameBinding
import com.bumptech.glide.Glide
import com.ixbevik.spark.R
import com.ixbevik.spark.videorecording.music.view.ThumbnailViewData

class ThumbnailDelegate(private val itemClass: Class<*> = ThumbnailViewData::class.java,
                        private val layoutId: Int = R.layout.item_thumbnail) : ItemViewBinder() {
    override fun getModelType(): Class<*> = itemClass
    override fun getLayoutId(): Int = layoutId
    override fun createViewHolder(itemView: View): ThumbnailViewHolder {
        val binding = ImageFrameBinding.bind(itemView)
        return ThumbnailViewHolder(binding)
    }

    class ThumbnailViewHolder(private val binding: ImageFrameBinding) : MultiTypeViewHolder<Any>(binding.root){
        /**
         * Overrides the layout file's size in pixels, e.g. width 120 and height 90 make the row
         * 120 by 90; reassigning layoutParams requests a new layout.
         */
        private fun resize(width: Int, height: Int) {
            itemView.layoutParams = itemView.layoutParams.apply {
                this.height = height
                this.width = width
            }
        }
        override fun bindItem(item: Any) = bindItem(item as ThumbnailViewData)
        fun bindItem(item: ThumbnailViewData) {
            resize(item.width, item.height)
            // A later load into the same image view replaces this request, so a reused row shows
            // only its latest bitmap.
            Glide.with(itemView).load(item.bitmap).centerCrop().into(binding.imageView)
        }
    }
}
