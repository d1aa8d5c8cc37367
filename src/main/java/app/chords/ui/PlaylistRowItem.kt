/*
 * Binds a playlist row that shows the playlist name above a nested list of its songs, and sends
 * clicks out through two callbacks. The binder creates a PlaylistHolder for each row view.
 * bindItem stores the playlist, attaches a lazily built child adapter of SongRowItem rows and
 * fills it with the playlist's videos. A song tap turns the SavedSong into a video, pairs it with
 * the stored playlist name and passes it to onVideoClicked, while taps on the subtitle or
 * thumbnail both go to onViewAllClicked. unbind detaches the adapter and listeners.
 */
package app.chords.ui

import logging.Logger
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeAdapter
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.dto.profile.SavedSong
import com.ixbevik.spark.architecture.model.dto.profile.toVideo
import com.ixbevik.spark.architecture.view.widget.song.RecentlyPlayedPlaylistInfo
import com.ixbevik.spark.song.VideoRichInfo

/**
 * getModelType returns itemClass and getLayoutId returns layoutRes, so both defaults can be
 * replaced for each instance.
 */
internal class PlaylistRowItem(
    private val onViewAllClicked: (RecentlyPlayedPlaylistInfo) -> Unit,
    private val onVideoClicked: (VideoRichInfo) -> Unit,
    private val itemClass: Class<*> = RecentlyPlayedPlaylistInfo::class.java,
    private val layoutRes: Int = R.layout.w4
) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = layoutRes

    override fun createViewHolder(itemView: View) = PlaylistHolder(onViewAllClicked, onVideoClicked, itemView)

    class PlaylistHolder(
        private val onViewAllClicked: (RecentlyPlayedPlaylistInfo) -> Unit,
        private val onVideoClicked: (VideoRichInfo) -> Unit,
        itemView: View
    ) : MultiTypeViewHolder<RecentlyPlayedPlaylistInfo>(itemView) {

        // These may be null when the layout lacks an id, so every use below is null-safe.
        private var titleView: TextView? = itemView.findViewById(R.id.Zi)
        private var thumbnailView: AppCompatImageView? = itemView.findViewById(R.id.X)
        private var subtitleView: TextView? = itemView.findViewById(R.id.tk)
        private var recyclerView: RecyclerView? = itemView.findViewById(R.id.nh)
        // This is set by bindItem and read when a song is tapped. It stays null until the first
        // bind, and then the video carries no playlist name.
        private var info: RecentlyPlayedPlaylistInfo? = null
        // The adapter is built on first access through the adapter getter, once per holder, and is
        // reused across binds. Because it captures this holder, song taps read whatever info is
        // bound at tap time.
        private val adapterLazy: Lazy<MultiTypeAdapter> = lazy { createAdapter(itemView, this) }

        override fun unbind() {
            // bindItem reattaches the same adapter, so clearing it here loses nothing.
            recyclerView?.adapter = null
            titleView?.text = ""
            subtitleView?.setOnClickListener(null)
            thumbnailView?.setOnClickListener(null)
        }

        companion object {

            /**
             * The companion has no holder instance, so these helpers take the holder explicitly
             * and call its private callbacks.
             */
            private fun createAdapter(view: View, holder: PlaylistHolder): MultiTypeAdapter {

                return MultiTypeAdapter(
                    LayoutInflater.from(view.context),
                    *arrayOf<ItemViewBinder>(
                        SongRowItem(
                            onItemClicked = { playlistVideo ->
                                onSongSelected(holder, playlistVideo)
                            }
                        )
                    )
                )
            }

            private fun onSongSelected(holder: PlaylistHolder, song: SavedSong) {

                val video = with(song) { toVideo() }
                // holder.info is the last bound playlist, so the name matches the row the song was
                // tapped in.
                val videoInfo = VideoRichInfo(video, holder.info?.name)
                holder.onVideoClicked(videoInfo)
            }

            private fun onViewAllClick(
                holder: PlaylistHolder,
                info: RecentlyPlayedPlaylistInfo,
                it: View
            ) {

                holder.onViewAllClicked(info)
            }
            /**
             * A thumbnail tap has the same result as a subtitle tap: both pass the bound playlist
             * to onViewAllClicked.
             */
            private fun onThumbnailClick(
                holder: PlaylistHolder,
                info: RecentlyPlayedPlaylistInfo,
                it: View
            ) {

                holder.onViewAllClicked(info)
            }
        }

        override fun bindItem(item: RecentlyPlayedPlaylistInfo) {

            Logger.log("[bindViewHolder]: $item")
            this.info = item

            // The adapter has to be set on every bind because unbind clears it.
            this.recyclerView?.adapter = adapter
            this.titleView?.text = item.name

            // The videos of the newly bound playlist go to the shared adapter.
            adapter.updateItems(item.videoList)

            // The listeners capture this bind's item, so they are replaced on each bind and
            // cleared in unbind.
            subtitleView?.setOnClickListener { onViewAllClick(this, item, it) }
            thumbnailView?.setOnClickListener { onThumbnailClick(this, item, it) }
        }

        private val adapter: MultiTypeAdapter
            get() = adapterLazy.value
    }
}
