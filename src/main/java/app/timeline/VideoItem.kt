/*
 * Binds a VideoInfo to a clickable row with a title and a thumbnail loaded from thumbnailURL
 * through Glide. A shared RequestListener shows either the thumbnail or a placeholder container,
 * depending on whether the load succeeds or fails. Clicks pass the bound VideoInfo to
 * onItemClicked. Unbind removes the click handler and clears the Glide request.
 */
package app.timeline

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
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
import com.ixbevik.spark.song.VideoInfo

class VideoItem(private val onItemClicked: (VideoInfo) -> Unit,
                private val itemClass: Class<*> = VideoInfo::class.java,
                private val layoutRes: Int = R.layout.item_video) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = layoutRes

    override fun createViewHolder(itemView: View): VideoItemHolder {
        return VideoItemHolder(onItemClicked, itemView)
    }

    class VideoItemHolder(private val onItemClicked: (VideoInfo) -> Unit,
                          rootView: View) : MultiTypeViewHolder<Any>(rootView) {

        private val thumbnail: AppCompatImageView? = rootView.findViewById(R.id.image)
        private val titleView: TextView? = rootView.findViewById(R.id.title)
        private val loadingContainer: ViewGroup? = rootView.findViewById(R.id.placeholder_container)

        // Shows the placeholder container when the thumbnail fails to load, the thumbnail otherwise
        private val glideListener: RequestListener<Drawable> = object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                loadingContainer?.visibility = View.VISIBLE
                thumbnail?.visibility = View.GONE
                // Returning false in both callbacks lets Glide go on to set the result or error
                // drawable on the target as usual; the listener only toggles visibility.
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                loadingContainer?.visibility = View.GONE
                thumbnail?.visibility = View.VISIBLE
                return false
            }
        }

        override fun bindItem(item: Any) {
            bindVideo(item as VideoInfo)
        }
        
        override fun unbind() {
            itemView.setOnClickListener(null)
            // Clearing the request keeps a slow load for the previous video from landing on the
            // row after it is reused.
            thumbnail?.let { Glide.with(itemView.context).clear(it) }
        }

        fun bindVideo(item: VideoInfo) {
            // Set thumbnail
            thumbnail?.let {
                // A failed load on this reused row may have hidden the thumbnail, so it is made
                // visible again before the new request. The placeholder is hidden again only once
                // a load succeeds.
                it.visibility = View.VISIBLE
                Glide.with(itemView.context)
                        .load(item.thumbnailURL)
                        .centerCrop()
                        .listener(glideListener)
                        .into(it)
            }

            // Set title
            titleView?.text = item.title

            // Set clicked handler
            itemView.setOnClickListener {
                // The lambda captures the VideoInfo of this bind, so a click reports the video
                // currently shown.
                onItemClicked.invoke(item)
            }
        }
    }
}
