/*
 * Binds a list row for a saved song with its image, title, formatted duration and chords text;
 * PlaylistRowItem uses this binder for the rows of its nested list. Each bind sets a row click
 * listener that sends the song to onItemClicked, and unbind clears it.
 */
package app.chords.ui

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.util.TimeFormatter
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.bumptech.glide.Glide
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.dto.profile.SavedSong

internal class SongRowItem(
    private val onItemClicked: (SavedSong) -> Unit,
    private val itemClass: Class<*> = SavedSong::class.java,
    private val layoutId: Int = R.layout.A4
) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = layoutId

    override fun createViewHolder(itemView: View) = SongRowHolder(onItemClicked, itemView)

    class SongRowHolder(
        private val onItemClicked: (SavedSong) -> Unit,
        itemView: View
    ) : MultiTypeViewHolder<SavedSong>(itemView) {

        // Each view may be null if the layout lacks its id, and every use is null-safe.
        private var thumbnailView: AppCompatImageView? = itemView.findViewById(R.id.G9)
        private var titleView: TextView? = itemView.findViewById(R.id.Zi)
        private var subtitleView: TextView? = itemView.findViewById(R.id.jh)
        private var durationView: TextView? = itemView.findViewById(R.id.H6)

        override fun unbind() = itemView.setOnClickListener(null)

        companion object {

            private fun onSongClick(holder: SongRowHolder, song: SavedSong, it: View) {

                holder.onItemClicked(song)
            }
        }

        override fun bindItem(item: SavedSong) {

            // The listener captures the current item, so it is reset on every bind.
            itemView.setOnClickListener { onSongClick(this, item, it) }

            // Glide.with is given the view's context here rather than the view itself.
            thumbnailView?.let { Glide.with(itemView.context).load(item.imageUrl).into(it) }

            titleView?.text = item.title

            // The duration is divided by 1000 before formatting, so it is treated as milliseconds;
            // e.g. 185000 is formatted as 185 seconds.
            durationView?.text = TimeFormatter.formatDuration(item.duration / 1000)

            // Null or empty chords fall back to a string resource.
            subtitleView?.text = if (item.chords.isNullOrEmpty()) itemView.context.getString(
                R.string.Aa) else item.chords
        }
    }
}
