/*
 * Binds each TrackSelectionInfo to a track_selection_item row: TrackViewHolder finds its three
 * views once and refills them on each bind. The button's listener does not touch the views, so the
 * row changes only when the list is bound again with new data.
 */
package trackselection

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.song.TrackSelectionInfo

/** A track of the smart jam's track selection: its picture, title and a play/pause button that hands the track and its position on. */
class TrackItemBinder(private val onPlayPause: (TrackSelectionInfo, Int) -> Unit) : ItemViewBinder() {

    override fun getModelType(): Class<*> = TrackSelectionInfo::class.java

    override fun getLayoutId(): Int = R.layout.track_selection_item

    override fun createViewHolder(itemView: View): MultiTypeViewHolder<*> = TrackViewHolder(itemView)

    inner class TrackViewHolder(itemView: View) : MultiTypeViewHolder<TrackSelectionInfo>(itemView) {
        private val image = itemView.findViewById<ImageView>(R.id.track_image)
        private val title = itemView.findViewById<TextView>(R.id.track_title)
        private val playPause = itemView.findViewById<ImageButton>(R.id.track_play_pause)

        override fun bindItemAt(item: TrackSelectionInfo, position: Int) {
            image.setImageResource(item.imgResource)
            title.text = item.title
            itemView.isSelected = item.isFocused
            // The icon shows what a tap will do: a playing track shows pause.
            playPause.setImageResource(if (item.isPlaying) R.drawable.ic_player_pause else R.drawable.ic_player_play)
            // The callback gets the state after the tap, so a playing track comes out with
            // isPlaying false. The listener is replaced on each bind, so a recycled holder reports
            // its current item.
            playPause.setOnClickListener { onPlayPause(item.copy(isPlaying = !item.isPlaying), position) }
        }
    }
}
