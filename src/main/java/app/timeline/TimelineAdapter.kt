/*
 * Shows a list of JheTimeline entries in a RecyclerView, with every row using one fixed layout.
 * Each bind sets the title, year and credit text and starts a center-cropped Glide image load.
 * That load's listener toggles the holder's divider view. The bind also attaches a click handler
 * that passes the entry back to the caller. Recycling clears the texts, cancels the image request
 * and removes the click handler, so a reused row neither shows nor reports a previous entry.
 */
package app.timeline

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.song.JheTimeline

/**
 * Position and count are read straight from this list, so its contents must not change unless
 * RecyclerView is notified.
 */
class TimelineAdapter(private val timelines: List<JheTimeline>, private val onItemClicked: (JheTimeline) -> Unit) : RecyclerView.Adapter<MediaItemViewHolder>() {

    override fun getItemCount(): Int {
        return timelines.size
    }

    // Shows the placeholder view only while no thumbnail could be loaded
    class TimelineImageListener(private val holder: MediaItemViewHolder) : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            holder.divider?.visibility = View.VISIBLE
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            holder.divider?.visibility = View.GONE
            return false
        }
    }

    /**
     * The fields are crossed: subtitleView receives the title and titleView receives the year. A
     * new listener bound to this holder is built on each bind, so its divider change lands on the
     * holder's current row; recycleTimeline cancels the request so an old load cannot reach a
     * reused holder.
     */
    private fun bindTimeline(holder: MediaItemViewHolder, position: Int) {
        val timeline = timelines[position]
        holder.subtitleView?.text = timeline.title
        holder.titleView?.text = timeline.year
        holder.imageView?.let {
            Glide.with(it)
                .load(timeline.thumbnail)
                .centerCrop()
                .listener(TimelineImageListener(holder))
                .into(it)
        }
        // The lambda captures the entry for this position, so a click reports the item that was
        // bound when the listener was set.
        holder.itemView.setOnClickListener {
            onItemClicked(timeline)
        }
        holder.trailingText?.text = timeline.credit
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.Q3, parent, false)
        return MediaItemViewHolder(view)
    }

    /**
     * Undoes each step of bindTimeline. The Glide clear matters most, because it cancels any
     * pending load that could otherwise finish inside a reused view.
     */
    private fun recycleTimeline(holder: MediaItemViewHolder) {
        super.onViewRecycled(holder)
        holder.subtitleView?.text = null
        holder.titleView?.text = null
        holder.imageView?.let {
            Glide.with(holder.itemView.context).clear(it)
        }
        holder.itemView.setOnClickListener(null)
        holder.trailingText?.text = null
    }

    override fun onBindViewHolder(holder: MediaItemViewHolder, position: Int) {
        bindTimeline(holder, position)
    }

    override fun onViewRecycled(holder: MediaItemViewHolder) {
        recycleTimeline(holder)
    }
}
