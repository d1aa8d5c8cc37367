package com.ixbevik.spark.songdetail

import android.view.View
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import app.ui.binding.ChordChartBinding
import com.ixbevik.spark.R

/**
 * One chord of a song's chord list: its name over its diagram. With splitSpace the parts of a
 * name written with a space ("C maj") go on separate lines.
 */
class ChordItemBinder(
    private val onItemClicked: (ChordDisplayItem) -> Unit,
    private val splitSpace: Boolean = false,
) : ItemViewBinder() {

    override fun getModelType(): Class<*> = ChordDisplayItem::class.java

    override fun getLayoutId(): Int = R.layout.g3

    override fun createViewHolder(itemView: View) = ChordViewHolder(ChordChartBinding.bind(itemView))

    inner class ChordViewHolder(private val binding: ChordChartBinding) : MultiTypeViewHolder<ChordDisplayItem>(binding.root) {

        override fun bindItem(item: ChordDisplayItem) {
            binding.title.text = if (splitSpace) item.chordName.replace(" ", "\n") else item.chordName
            binding.chordChart.chord = item.chord
            binding.root.isSelected = item.isSelected
            binding.root.setOnClickListener { onItemClicked(item) }
        }
    }
}
