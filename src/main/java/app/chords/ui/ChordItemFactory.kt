/*
 * Shows EditChordProgression items by default in a simple row built through SimpleRowBinding,
 * created once per holder. Each bind shows the chord name, colours the top divider by whether the
 * position is even or odd, and picks the background from the selection flag. It also reports taps
 * with the row's position; unbind removes that listener.
 */
package app.chords.ui

import android.view.View
import androidx.core.content.ContextCompat
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import app.ui.binding.SimpleRowBinding
import com.ixbevik.spark.R

class ChordItemFactory(
    private val onChordClicked: (Int) -> Unit,
    private val abort: Int = R.layout.v3,
    private val itemClass: Class<*> = EditChordProgression::class.java,
) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = abort

    override fun createViewHolder(itemView: View): ChordViewHolder {
        val binding = SimpleRowBinding.bind(itemView)
        return ChordViewHolder(binding, onChordClicked)
    }

    class ChordViewHolder(
        private val binding: SimpleRowBinding,
        private val onChordClicked: (Int) -> Unit
    ) : MultiTypeViewHolder<Any?>(binding.root) {

        override fun bindItemAt(item: Any?, position: Int) {
            // The position-aware bind is used here because both the divider colour and the click
            // callback depend on the index.
            bindItem(item as EditChordProgression, position)
        }

        override fun unbind() {
            super.unbind()
            itemView.setOnClickListener(null)
        }

        fun bindItem(item: EditChordProgression, position: Int)  {
            super.bindItemAt(item, position)
            binding.labelText.text = item.chord

            // Even positions (0, 2, 4) use colour n and odd positions (1, 3) use colour r, giving
            // alternating dividers.
            val dividerColorRes = if (position % 2 == 0) R.color.n else R.color.r
            binding.topDivider.setBackgroundColor(
                ContextCompat.getColor(itemView.context, dividerColorRes)
            )

            val backgroundColorRes = if (item.isSelected) R.color.y else R.color.q
            binding.root.setBackgroundColor(
                ContextCompat.getColor(itemView.context, backgroundColorRes)
            )
            // The lambda captures position as passed to this bind, so a tap reports the index from
            // this row's most recent bind.
            binding.root.setOnClickListener {
                notifyChordClicked(position, it)
            }
        }

        private fun notifyChordClicked(position: Int, view: View) {
            onChordClicked(position)
        }
    }
}
