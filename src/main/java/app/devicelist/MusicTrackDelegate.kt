/*
 * Lists MusicPlatformTrack rows through a generated view binding for the track name, artist and
 * search button. The view is bound once per holder, and the holder gets two callbacks. A tap on
 * the row calls onItemClicked and a tap on the search button calls onSearchClicked, each with the
 * bound track.
 */
package app.devicelist

import adapter.BaseViewHolder
import adapter.ItemDelegate
import android.view.View
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.dto.profile.MusicPlatformTrack
import databinding.ItemMusicTrackBinding

class MusicTrackDelegate(
    private val onItemClicked: (MusicPlatformTrack) -> Unit,
    private val onSearchClicked: (MusicPlatformTrack) -> Unit,
    override val itemClass: Class<*> = MusicPlatformTrack::class.java,
    override val layoutId: Int = R.layout.j4
) : ItemDelegate() {

    override fun createViewHolder(itemView: View): MusicTrackHolder {
        return MusicTrackHolder(
            onItemClicked, onSearchClicked, ItemMusicTrackBinding.bind(itemView), itemView
        )
    }

    class MusicTrackHolder(
        private val onItemClicked: (MusicPlatformTrack) -> Unit,
        private val onSearchClicked: (MusicPlatformTrack) -> Unit,
        private val binding: ItemMusicTrackBinding,
        itemView: View,
    ) :
        BaseViewHolder<MusicPlatformTrack>(itemView) {

        override fun bind(item: MusicPlatformTrack) {
            // Both listeners are replaced on each bind, so after a holder is reused they capture
            // the newly bound track.
            binding.btnSearch.setOnClickListener { view ->
                onSearchClicked.invoke(item)
            }
            itemView.setOnClickListener { view ->
                onItemClicked.invoke(item)
            }
            binding.tvTrackName.text = item.name
            binding.tvArtist.text = item.artistName
        }
    }

}
