/*
 * Renders TruePlayItem entries as selectable tiles through view binding. The delegate builds each
 * holder from the bound layout. bind shows the name resolved from the item's type and switches
 * text colour, background and a selected marker by the item's selected flag. A row tap hands the
 * item to the callback. unbind runs the base cleanup before dropping the click listener.
 */
package app.devicelist

import android.view.View
import androidx.core.content.ContextCompat
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.fadeIn
import com.ixbevik.spark.architecture.extension.fadeOut
import databinding.TruePlayItemBinding
import adapter.BaseViewHolder
import adapter.ItemDelegate

class TruePlayItemDelegate(
    private val onItemClicked: (TruePlayItem) -> Unit,
    override val itemClass: Class<TruePlayItem> = TruePlayItem::class.java,
    override val layoutResId: Int = R.layout.item_true_play,
) :
    ItemDelegate<TruePlayItem>() {
    override fun createViewHolder(itemView: View) =
        TruePlayItemViewHolder(TruePlayItemBinding.bind(itemView), onItemClicked)

    class TruePlayItemViewHolder(
        private val binding: TruePlayItemBinding,
        private val onItemClicked: (TruePlayItem) -> Unit,
    ) : BaseViewHolder<TruePlayItem>(binding.root) {

        override fun bind(item: TruePlayItem) {
            super.bind(item)
            binding.truePlayName.text = itemView.context.getString(item.truePlayType.nameId)
            val selected = item.selected
            // Both branches set the same three visual properties, so a recycled holder does not
            // keep styling from its previous item. The marker is shown or hidden through fadeIn
            // and fadeOut.
            if (selected) {
                binding.truePlayName.setTextColor(ContextCompat.getColor(itemView.context, R.color.true_play_text_selected))
                binding.truePlayBackground.background =
                    ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.bg_true_play_item_selected,
                    )
                binding.truePlaySelected.fadeIn()
            } else {
                binding.truePlayName.setTextColor(ContextCompat.getColor(itemView.context, R.color.true_play_text))
                binding.truePlayBackground.background =
                    ContextCompat.getDrawable(itemView.context, R.drawable.bg_true_play_item)
                binding.truePlaySelected.fadeOut()
            }
            itemView.setOnClickListener { handleClick(item, it) }
        }

        private fun handleClick(item: TruePlayItem, view: View) {
            onItemClicked(item)
        }

        override fun unbind() {
            // Base cleanup runs first, then the row stops forwarding taps.
            super.unbind()
            itemView.setOnClickListener(null)
        }
    }
}
