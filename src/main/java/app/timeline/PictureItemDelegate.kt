package app.timeline

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixbevik.spark.R

/**
 * Responsible for a single picture item
 *
 * Shows the placeholder views when the image fails to load and hides them once the image is ready
 */
class PictureItemDelegate(
    private val itemClass: Class<*> = TimelinePictureFillWidthInfo::class.java,
    private val layoutRes: Int = R.layout.V3
) : ItemViewBinder() {
    override fun getModelType() = itemClass

    override fun getLayoutId() = layoutRes

    override fun createViewHolder(itemView: View) = PictureViewHolder(itemView)

    class PictureViewHolder(itemView: View) : MultiTypeViewHolder<TimelinePictureFillWidthInfo>(itemView) {
        private val imageView = itemView.findViewById<AppCompatImageView>(R.id.G9)
        private val placeholderView: View? = itemView.findViewById(R.id.Dc)
        private val overlayImageView: AppCompatImageView? = itemView.findViewById(R.id.Fc)
        private val titleView: TextView? = itemView.findViewById(R.id.U4)

        // Clearing the request keeps a recycled holder from receiving the previous item's image,
        // and the title is reset with it.
        override fun unbind() {
            imageView?.let { Glide.with(itemView.context).clear(it) }
            titleView?.text = null
        }

        override fun bindItem(item: TimelinePictureFillWidthInfo) {
            imageView?.let {
                it.visibility = View.VISIBLE
                Glide.with(itemView.context)
                    .load(item.url)
                    .listener(glideListener)  //Here we add listener so the loading state updates
                    .into(it)
            }
            titleView?.text = item.credit
        }

        // One listener per holder is reused across binds, and it is created with the holder, after
        // the views it touches. Returning false from both callbacks leaves Glide to put the result
        // into the view as usual.
        private val glideListener = object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // bindItem shows the image view again so the new load can measure it. The other
                // views stay as the last load set them, until the new load finishes.
                imageView?.visibility = View.GONE
                placeholderView?.visibility = View.VISIBLE
                overlayImageView?.visibility = View.VISIBLE

                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                imageView?.visibility = View.VISIBLE
                placeholderView?.visibility = View.GONE
                overlayImageView?.visibility = View.GONE

                return false
            }
        }

    }
}
