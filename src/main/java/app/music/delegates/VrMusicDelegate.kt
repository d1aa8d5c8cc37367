/*
 * Shows a music row for VRMusicData and reports item clicks, use-button clicks and long clicks
 * through three callbacks. Listeners are installed once when the holder is built and read
 * musicData, which bindItem replaces on every bind, so each click reports the item bound last.
 * bindItem sets the selection state before the play icon, and the title and subtitle after.
 */
package app.music.delegates

import android.view.View
import androidx.core.content.ContextCompat
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import binding.MusicItemBinding
import com.ixbevik.spark.R
import com.ixbevik.spark.videorecording.music.view.VRMusicData

class VrMusicDelegate(private val onItemClicked: (VRMusicData) -> Unit,
                      private val onUseClicked: (VRMusicData) -> Unit,
                      private val onLongClicked: (VRMusicData) -> Unit,
                      private val itemClass: Class<*> = VRMusicData::class.java,
                      private val layoutId: Int = R.layout.item_vr_music) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass
    override fun getLayoutId(): Int = layoutId
    override fun createViewHolder(itemView: View): VrMusicViewHolder {
        val binding = MusicItemBinding.bind(itemView)
        return VrMusicViewHolder(onItemClicked, onUseClicked, onLongClicked, binding)
    }

    inner class VrMusicViewHolder(private val onItemClicked: (VRMusicData) -> Unit,
                                  private val onUseClicked: (VRMusicData) -> Unit,
                                  private val onLongClicked: (VRMusicData) -> Unit,
                                  private val binding: MusicItemBinding
    ) : MultiTypeViewHolder<Any>(binding.root) {

        /**
         * Clicks arriving before the first bindItem throw UninitializedPropertyAccessException.
         */
        private lateinit var musicData: VRMusicData
        init {
            binding.run {
                root.setOnClickListener {
                    onItemClicked(musicData)
                }
                useButton.setOnClickListener {
                    onUseClicked(musicData)
                }
                // The icon routes to the same callback as the row, not to onUseClicked.
                iconImage.setOnClickListener {
                    onItemClicked(musicData)
                }
                root.setOnLongClickListener {
                    onLongClicked(musicData)
                    // Returning true consumes the long press so the plain click listener does not
                    // also fire.
                    true
                }
            }
        }

        private fun updateSelection(data: VRMusicData) {
            // Selected rows show the use button and a highlight and leave their icon to
            // updatePlayIcon; unselected rows hide the button, clear the background and show the
            // track's avatar.
            binding.useButton.visibility = if (data.isSelected) View.VISIBLE else View.GONE
            if (data.isSelected)
                itemView.setBackgroundColor(
                    ContextCompat.getColor(itemView.context, R.color.selected_item_background)
                )
            else {
                itemView.setBackgroundColor(
                    ContextCompat.getColor(itemView.context, android.R.color.transparent)
                )
                binding.iconImage.setImageResource(data.historyMusic.avatar)
            }
        }

        private fun updatePlayIcon(data: VRMusicData) {
            // Unselected rows keep the avatar set by updateSelection, so this must run after it.
            if (!data.isSelected) return
            if (data.isPlaying)
                binding.iconImage.setImageResource(R.drawable.ic_btn_music_pause)
            else
                binding.iconImage.setImageResource(R.drawable.ic_btn_music_play)
        }

        override fun bindItem(item: Any) = bindItem(item as VRMusicData)
        fun bindItem(item: VRMusicData) {
            musicData = item
            updateSelection(item)
            updatePlayIcon(item)
            binding.run {
                titleTextView.text = item.historyMusic.displayTitle
                // An empty subtitle hides the view, but its text is still assigned.
                subTitleTextView.visibility = if (item.subTitle.isNotEmpty()) View.VISIBLE else View.GONE
                subTitleTextView.text = item.subTitle
            }
        }
    }
}
