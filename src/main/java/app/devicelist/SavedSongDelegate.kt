/*
 * Binds SavedSongItem rows that show a song's cover, title and chords. createViewHolder wraps the
 * row view in a SavedSongItemBinding once, and the holder reuses those bound views on every bind.
 * The delegate's two callbacks reach the holder: one for taps on the whole row, one for taps on
 * the more button.
 */
package app.devicelist

import adapter.BaseViewHolder
import adapter.ItemDelegate
import android.view.View
import androidx.annotation.LayoutRes
import com.bumptech.glide.Glide
import com.ixbevik.spark.R
import databinding.SavedSongItemBinding

class SavedSongDelegate(
    private val onItemClicked: (SavedSongItem) -> Unit,
    private val onMoreClicked: (SavedSongItem) -> Unit,
    override val itemClass: Class<*> = SavedSongItem::class.java,
    @LayoutRes override val layoutRes: Int = R.layout.item_saved_song
) : ItemDelegate() {
    //<editor-fold desc="ItemDelegate Implementation">
    override fun createViewHolder(itemView: View): SavedSongViewHolder {
        val binding = SavedSongItemBinding.bind(itemView)
        return SavedSongViewHolder(onItemClicked, onMoreClicked, binding, itemView)
    }
    //</editor-fold>

    //<editor-fold desc="Inner Class ViewHolder">
    class SavedSongViewHolder(
        private val onItemClicked: (SavedSongItem) -> Unit,
        private val onMoreClicked: (SavedSongItem) -> Unit,
        private val binding: SavedSongItemBinding,
        itemView: View
    ) : BaseViewHolder(itemView) {
        @Suppress("UNCHECKED_CAST")
        override fun bind(item: Any?) {
            bind(item as SavedSongItem)
        }

        fun bind(item: SavedSongItem) {
            // Both listeners are replaced on each bind so they capture the current item rather
            // than the one the recycled row showed before.
            binding.moreButton.setOnClickListener {
                onMoreClicked(item)
            }
            itemView.setOnClickListener {
                onItemClicked(item)
            }
            // Glide loads the cover from imageUrl into coverImage using the row's context.
            Glide.with(itemView.context)
                .load(item.savedSong.imageUrl)
                .into(binding.coverImage)
            binding.titleText.text = item.savedSong.title
            // Null or empty chords fall back to the no_chords string, so chords = "" shows that
            // string.
            binding.chordsText.text =
                if (item.savedSong.chords.isNullOrEmpty()) {
                    itemView.context.getString(R.string.no_chords)
                } else {
                    item.savedSong.chords
                }
        }
    }
    //</editor-fold>
}
