/*
 * Shows a playlist SongItem as a row with a title, an app icon, a close button and a horizontal
 * nested list of its songs. Each view holder owns its own MultiTypeAdapter built with
 * SongItemViewBinder. bindPlaylist stores the playlist, refreshes the nested list and sets the
 * header by app type, and song and close clicks reach the constructor callbacks with that stored
 * playlist.
 */
package app.ellatix

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeAdapter
import app.multitype.MultiTypeViewHolder
import app.ui.binding.ListItemBinding2
import com.ixbevik.spark.R
import com.ixbevik.spark.song.MusicAppType
import com.ixbevik.spark.song.SongItem
import com.ixbevik.spark.song.SongItemViewBinder
import com.ixbevik.spark.song.VideoInfo
import com.ixbevik.spark.song.VideoRichInfo
import java.util.Collections

class PlaylistItemBinder(
    private val onMoreClicked: (SongItem) -> Unit,
    private val onVideoClicked: (VideoRichInfo, SongItem) -> Unit,
    private val itemClass: Class<*> = SongItem::class.java,
    private val layoutRes: Int = R.layout.item_playlist
) : ItemViewBinder() {
    override fun getModelType(): Class<*> {
        return itemClass
    }

    override fun getLayoutId(): Int {
        return layoutRes
    }

    override fun createViewHolder(view: View): PlaylistViewHolder {
        val binding = ListItemBinding2.bind(view)
        return PlaylistViewHolder(onMoreClicked, onVideoClicked, binding)
    }

    class PlaylistViewHolder(
        private val onMoreClicked: (SongItem) -> Unit,
        private val onVideoClicked: (VideoRichInfo, SongItem) -> Unit,
        private val binding: ListItemBinding2
    ) : MultiTypeViewHolder<Any?>(binding.root) {
        private lateinit var playlist: SongItem
        /**
         * Lazy, but first read by the init block, so each holder builds its nested adapter while
         * it is being constructed.
         */
        private val adapter by lazy { createAdapter(this) }

        companion object {
            private fun dispatchVideoClick(holder: PlaylistViewHolder, songItem: VideoInfo) {
                // Pairs the tapped video with the playlist title and passes it to the callback
                // together with the bound playlist.
                val videoRichInfo = VideoRichInfo(songItem, holder.playlist.title)
                holder.onVideoClicked(videoRichInfo, holder.playlist)
            }

            private fun createAdapter(holder: PlaylistViewHolder): MultiTypeAdapter {
                val inflater = android.view.LayoutInflater.from(holder.itemView.context)
                return MultiTypeAdapter(
                    inflater,
                    *arrayOf<ItemViewBinder>(SongItemViewBinder({ songItem -> dispatchVideoClick(holder, songItem) }))
                )
            }

            private fun dispatchMoreClick(holder: PlaylistViewHolder, view: View) {
                holder.onMoreClicked(holder.playlist)
            }
        }

        init {
            binding.itemList.apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = this@PlaylistViewHolder.adapter
            }
        }

        override fun bindItem(item: Any?) {
            bindPlaylist(item as SongItem)
        }

        fun bindPlaylist(item: SongItem) {
            // Stored first because both click dispatchers read playlist when a click arrives, not
            // when the listener was set.
            playlist = item
            // Shuffles item.items in place on every bind, so the order shown changes each time the
            // row is rebound.
            Collections.shuffle(item.items)
            adapter.updateItems(item.items.filterNotNull())
            binding.labelView.text = playlist.title
            // INVISIBLE keeps the icon's and button's space in the layout for Spark playlists;
            // other app types show their icon image and a close button.
            if (playlist.appType == MusicAppType.Spark) {
                binding.iconView.visibility = View.INVISIBLE
                binding.closeButton.visibility = View.INVISIBLE
            } else {
                binding.iconView.visibility = View.VISIBLE
                binding.closeButton.visibility = View.VISIBLE
                binding.iconView.setImageResource(playlist.appType.imageRes())
                binding.closeButton.setOnClickListener {
                    dispatchMoreClick(this, it)
                }
            }
        }
    }
}
