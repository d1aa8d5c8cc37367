/*
 * Shows each MusicPlatformPlayList as a row with its name in one text view. A tap anywhere on the
 * row passes that playlist to the callback given to the delegate. bind sets the text and listener,
 * and unbind removes the listener.
 */
package app.devicelist

import adapter.BaseViewHolder
import adapter.ItemDelegate
import android.view.View
import android.widget.TextView
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.dto.profile.MusicPlatformPlayList

class PlaylistDelegate(
    private val onItemClicked: (MusicPlatformPlayList) -> Unit,
    override val itemClass: Class<*> = MusicPlatformPlayList::class.java,
    override val layoutId: Int = R.layout.i4
) : ItemDelegate() {

    override fun createViewHolder(itemView: View): PlaylistHolder {
        return PlaylistHolder(onItemClicked, itemView)
    }

    class PlaylistHolder(private val onItemClicked: (MusicPlatformPlayList) -> Unit, itemView: View) :
        BaseViewHolder<MusicPlatformPlayList>(itemView) {

        /**
         * Holds the reference to the UI widget for displaying playlist name
         */
        private val ivSearch = itemView.findViewById<TextView?>(R.id.ki)

        override fun bind(item: MusicPlatformPlayList) {
            ivSearch?.text = item.name
            // The listener captures the item from this bind, so after a holder is reused, taps
            // report the new playlist.
            itemView.setOnClickListener { view ->
                onItemClicked.invoke(item)
            }
        }

        override fun unbind() {
            itemView.setOnClickListener(null)
        }
    }

}
