/*
 * Binds PictureWrapContentInfo items to the W3 layout by loading each url into the image view with
 * Glide and putting the credit into the title view. One RequestListener per holder switches
 * visibility as loads finish: on failure the image hides and the placeholder and overlay show, and
 * on success the reverse. unbind clears the Glide request and the credit before the holder is
 * reused for another item.
 */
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
class PictureWrapItemDelegate(
    private val itemClass: Class<*> = PictureWrapContentInfo::class.java,
    private val layoutRes: Int = R.layout.W3
) : ItemViewBinder() {
    override fun getModelType() = itemClass

    override fun getLayoutId() = layoutRes

    override fun createViewHolder(itemView: View) = PictureWrapViewHolder(itemView)

    class PictureWrapViewHolder(itemView: View) : MultiTypeViewHolder<PictureWrapContentInfo>(itemView) {
        private val imageView = itemView.findViewById<AppCompatImageView>(R.id.G9)
        private val placeholderView: View? = itemView.findViewById(R.id.Dc)
        private val overlayImageView: AppCompatImageView? = itemView.findViewById(R.id.Fc)
        private val titleView: TextView? = itemView.findViewById(R.id.U4)

        override fun unbind() {
            // Clearing cancels a load still in flight for this view, so a recycled holder does not
            // receive the previous item's image.
            imageView?.let { Glide.with(itemView.context).clear(it) }
            titleView?.text = null
        }

        override fun bindItem(item: PictureWrapContentInfo) {
            imageView?.let {
                // A previous failed load may have hidden the image view, so it is shown again for
                // the new load; the placeholder and overlay keep their last state until this load
                // reports back.
                it.visibility = View.VISIBLE
                Glide.with(itemView.context)
                    .load(item.url)
                    .listener(glideListener)  //Here we add listener so the loading state updates
                    .into(it)
            }
            titleView?.text = item.credit
        }

        // Though declared after bindItem, this initialiser runs while the holder is constructed,
        // so the listener exists before any bind.
        private val glideListener = object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // The failed image view is removed from layout and the placeholder and overlay
                // take its place.
                imageView?.visibility = View.GONE
                placeholderView?.visibility = View.VISIBLE
                overlayImageView?.visibility = View.VISIBLE

                // Returning false lets Glide carry on with its normal failure handling on the
                // target.
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // Undoes the failure state in case this holder last showed a failed load.
                imageView?.visibility = View.VISIBLE
                placeholderView?.visibility = View.GONE
                overlayImageView?.visibility = View.GONE

                // Returning false lets Glide set the drawable on the image view itself.
                return false
            }
        }

    }
}
