/*
 * Shows a looper list item as a row with two clickable images. The delegate supplies the model
 * class and layout, and createViewHolder passes its click callback to the holder. On each bind,
 * the holder sends FreeMode from the right image and DrumMachine from the left.
 */
package app.chords.ui

import android.view.View
import androidx.annotation.LayoutRes
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import app.ui.binding.TrackItemBinding
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.widget.song.LooperEntryAction

class LooperItemDelegate(
    private val onItemClicked: (LooperEntryAction) -> Unit,
    @LayoutRes private val layoutId: Int = R.layout.l5,
    private val itemClass: Class<*> = LooperItem::class.java
) : ItemViewBinder() {

    override fun getModelType() = itemClass

    override fun getLayoutId(): Int = layoutId

    override fun createViewHolder(itemView: View): LooperViewHolder =
        LooperViewHolder(
            binding = TrackItemBinding.bind(itemView),
            itemClickedListener = onItemClicked,
            itemView = itemView
        )

    class LooperViewHolder(
        private val binding: TrackItemBinding,
        private val itemClickedListener: (LooperEntryAction) -> Unit,
        itemView: View,
    ) : MultiTypeViewHolder<Any>(itemView) {

        // The cast throws ClassCastException for anything that is not a LooperItem, so itemClass
        // must stay LooperItem or a subtype.
        override fun bindItem(item: Any) = bindItem(item as LooperItem)

        fun bindItem(item: LooperItem) {
            super.bindItem(item)

            binding.imageRight.setOnClickListener { itemClickedListener(LooperEntryAction.FreeMode) }
            binding.imageLeft.setOnClickListener { itemClickedListener(LooperEntryAction.DrumMachine) }
        }
    }
}
