/*
 * Binds a saved song to a card row that shows the song image, its title and its chords, with a
 * fallback string when there are no chords. Tapping the row calls onItemClicked, and tapping the
 * first icon calls onMoreClicked, each with the item from the latest bind. The holder works
 * through a CardBinding that createViewHolder creates once per view.
 */
package app.menu

import android.view.View
import androidx.annotation.LayoutRes
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import app.ui.binding.CardBinding
import com.bumptech.glide.Glide
import com.ixbevik.spark.R

class SavedSongDelegate(
    private val onItemClicked: (item: SavedSongItem) -> Unit,
    private val onMoreClicked: (item: SavedSongItem) -> Unit,
    private val itemClass: Class<out SavedSongItem> = SavedSongItem::class.java,
    @LayoutRes private val layoutId: Int = R.layout.y4,
) : ItemViewBinder() {
    override fun getModelType() = itemClass

    override fun getLayoutId() = layoutId

    override fun createViewHolder(itemView: View): SavedSongViewHolder {
        val binding = CardBinding.bind(itemView)
        return SavedSongViewHolder(onItemClicked, onMoreClicked, binding, itemView)
    }

    class SavedSongViewHolder(
        private val onItemClicked: (item: SavedSongItem) -> Unit,
        private val onMoreClicked: (item: SavedSongItem) -> Unit,
        private val binding: CardBinding,
        itemView: View
    ) : MultiTypeViewHolder<SavedSongItem>(itemView) {
        override fun bindItem(item: SavedSongItem) {
            binding.firstIcon.setOnClickListener { onMoreClicked(item) }
            itemView.setOnClickListener { onItemClicked(item) }
            Glide.with(itemView.context).load(item.savedSong.imageUrl).into(binding.secondIcon)
            binding.valueView.text = item.savedSong.title
            // Null and empty chords both fall back to the string resource; for example, chords ""
            // shows the fallback text.
            binding.titleView.text = item.savedSong.chords?.takeIf { it.isNotEmpty() } ?: itemView.context.getString(R.string.Aa)
        }
    }
}
