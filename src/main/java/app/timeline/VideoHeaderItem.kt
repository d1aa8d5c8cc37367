/*
 * Shows a fixed placeholder header image for an EmptyItem row. Every bind loads the same drawable,
 * center-cropped, through Glide.
 */
package app.timeline

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.bumptech.glide.Glide
import com.ixbevik.spark.R

class VideoHeaderItem(private val layoutRes: Int = R.layout.item_video_header,
                      private val itemClass: Class<*> = EmptyItem::class.java) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = layoutRes

    override fun createViewHolder(itemView: View): VideoHeaderItemHolder {
        return VideoHeaderItemHolder(itemView)
    }

    class VideoHeaderItemHolder(rootView: View) : MultiTypeViewHolder<Any>(rootView) {

        private val headerImage: AppCompatImageView? = rootView.findViewById(R.id.header_image)

        /**
         * This holder overrides the position-aware bindItemAt hook rather than bindItem. It casts
         * the item to EmptyItem, so any itemClass given to the binder must be castable to that
         * type.
         */
        override fun bindItemAt(item: Any, position: Int) {
            bindHeader(item as EmptyItem, position)
        }

        fun bindHeader(item: EmptyItem, position: Int) {
            // Set image
            headerImage?.let {
                Glide.with(it)
                        .load(R.drawable.bg_jhe_video_header_placeholder)
                        .centerCrop()
                        .into(it)
            }
        }
    }
}
