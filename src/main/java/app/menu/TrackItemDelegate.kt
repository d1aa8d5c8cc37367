/*
 * Shows music platform tracks in rows with two tap targets, the whole row and a separate button,
 * and each target reports the track to its own callback. createViewHolder builds a view binding
 * over the inflated row and hands it to the holder. On each bind the holder sets both listeners
 * and both texts through that binding.
 */
package app.menu

import android.view.View
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import app.ui.binding.HeaderBarBinding
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.dto.profile.MusicPlatformTrack

class TrackItemDelegate (
    private val onItemClicked: Function1<MusicPlatformTrack, Unit>,
    private val onSearchClicked: Function1<MusicPlatformTrack, Unit>,
    private val itemClass: Class<out Any> = MusicPlatformTrack::class.java,
    private val layoutId: Int = R.layout.o4
) : ItemViewBinder() {

    override fun getModelType(): Class<out Any> {
        return itemClass
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun createViewHolder(itemView: View): MultiTypeViewHolder<*> {
        // The binding is created once per holder, so its view lookups happen only when a row is
        // inflated and not on every bind.
        val binding = HeaderBarBinding.bind(itemView)
        return TrackViewHolder(onItemClicked, onSearchClicked, binding, itemView)
    }

    class TrackViewHolder(
        private val onItemClicked: Function1<MusicPlatformTrack, Unit>,
        private val onSearchClicked: Function1<MusicPlatformTrack, Unit>,
        private val binding: HeaderBarBinding,
        itemView: View
    ) : MultiTypeViewHolder<Any>(itemView) {

        override fun bindItem(item: Any) {
            bindTrack(item as MusicPlatformTrack)
        }

        fun bindTrack(item: MusicPlatformTrack) {
            // The view named closeButton calls onSearchClicked with this track, while a tap
            // anywhere else on the row calls onItemClicked.
            binding.closeButton.setOnClickListener { onSearchClicked.invoke(item) }
            itemView.setOnClickListener { onItemClicked.invoke(item) }

            // The track name goes to subtitleText and the artist name goes to titleText.
            binding.subtitleText.text = item.name
            binding.titleText.text = item.artistName
        }
    }
}
