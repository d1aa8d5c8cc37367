/*
 * Binds a card for a saved song: it loads the song's image with Glide, shows the title, and shows
 * the chords or a fallback string when there are none. During bindItem, SongCardHolder sets a
 * click listener on the whole card that passes the bound song to onItemClicked, and unbind removes
 * it.
 */
package app.chords.ui

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.bumptech.glide.Glide
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.dto.profile.SavedSong

internal class SongCardItem(
    private val onItemClicked: (SavedSong) -> Unit,
    private val itemClass: Class<*> = SavedSong::class.java,
    private val layoutRes: Int = R.layout.x4
) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = layoutRes

    override fun createViewHolder(itemView: View) = SongCardHolder(onItemClicked, itemView)

    class SongCardHolder(
        private val onItemClicked: (SavedSong) -> Unit,
        itemView: View
    ) : MultiTypeViewHolder<SavedSong>(itemView) {

        // These are nullable because findViewById returns null when the layout lacks the id, and
        // each use checks for it.
        private val thumbnailView: AppCompatImageView? = itemView.findViewById(R.id.G9)
        private val titleView: TextView? = itemView.findViewById(R.id.Zi)
        private val subtitleView: TextView? = itemView.findViewById(R.id.i5)

        override fun unbind() = itemView.setOnClickListener(null)

        companion object {

            private fun onSongClick(holder: SongCardHolder, song: SavedSong, it: View) {

                holder.onItemClicked(song)
            }
        }

        override fun bindItem(item: SavedSong) {

            // Glide.with(itemView) scopes the load to the view's host, whereas SongRowItem passes
            // a context.
            thumbnailView?.let { Glide.with(itemView).load(item.imageUrl).into(it) }

            titleView?.text = item.title

            // Null or empty chords both show the fallback string.
            subtitleView?.text = if (item.chords.isNullOrEmpty()) itemView.context.getString(
                R.string.Aa) else item.chords

            // The listener captures this bind's item, so it is replaced on every bind.
            itemView.setOnClickListener { onSongClick(this, item, it) }
        }
    }
}
