/*
 * Presents grouped data from a DataSource2 as one flat RecyclerView list, where each group is a
 * header row followed by its item rows. Positions are turned into (group, local index) pairs by
 * walking the group sizes on every call, so the count, view-type and bind methods each query the
 * data source afresh. Binding tags each item row with its pair and attaches a shared click
 * listener. A click updates the set of selected pairs, tells the listener, and redraws the whole
 * list when the selection changed, which refreshes the check marks.
 */
package com.ixbevik.controls

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui2.DataSource2
import app.ui2.IndexedName
import app.ui2.OnSelectionChangedListener
import databinding.HeaderBinding
import databinding.ItemBinding

@SuppressLint("NotifyDataSetChanged")
class GroupListAdapter(
    private var mDataSource: DataSource2<GroupListAdapter, Int>,
    private var listener: OnSelectionChangedListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only GroupSingle has behaviour in selectGroupItem; the other values leave the selection
     * untouched.
     */
    enum class SelectionType {
        Single,
        GroupSingle,  // select one item per group; old selection is cleared only for the same group.
        Multiple
    }

    inner class ViewHolder(
        binding: ItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        val nameView: TextView = binding.itemName
        val checkMark: ImageView = binding.checkMark

        override fun toString(): String {
            return "${super.toString()} '${nameView.text}'"
        }
    }

    inner class HeaderViewHolder(
        binding: HeaderBinding
    ) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root) {
        val headerName: TextView = binding.headerName

        override fun toString(): String {
            return "${super.toString()}Group '${headerName.text}'"
        }
    }

    private fun bindItem(holder: RecyclerView.ViewHolder, item: IndexedName) {
        when (holder) {
            is ViewHolder -> {
                holder.nameView.text = item.getName()
                // The check mark shows when the selected set holds the index the item reports;
                // INVISIBLE rather than GONE keeps the row's space reserved.
                val visibility = if (selectedItems.contains(item.getIndex())) View.VISIBLE else View.INVISIBLE
                holder.checkMark.visibility = visibility
            }
            is HeaderViewHolder -> {
                holder.headerName.text = item.getName()
            }
        }
    }

	// Maps an adapter position to (group, local index); a header has local index -1.
	private fun locateItem(position: Int): Pair<Int, Int> {
		var pos = 0
		var lastGroup = 0
		val groupCount = mDataSource.groupCount(this)
		for (group in 0 until groupCount) {
			if (position == pos) return group to -1
			val itemCount = mDataSource.itemCount(this, group)
			pos += itemCount + 1 // itemCount items + 1 header
			// With group 0 holding 2 items, position 1 gives pos 3 and local index 2 - (3 - 1) =
			// 0; position 3 instead matches group 1's header on the next pass.
			if (position < pos) {
				return group to (itemCount - (pos - position))
			}
			lastGroup = group
		}

		// A position past the end falls back to the last group's first item, and with no groups
		// this yields (0, 0).
		return lastGroup to 0
	}

    override fun getItemCount(): Int {
        var count = 0
        val groupCount = mDataSource.groupCount(this)
        for (group in 0 until groupCount) {
            // An empty group still counts one row for its header.
            count += mDataSource.itemCount(this, group) + 1 // add a header
        }
        return count
    }

    override fun getItemViewType(position: Int): Int {
        val (_, localIndex) = locateItem(position)

        // Header has local index -1.
        if (localIndex == -1) return VIEWTYPE_HEADER
        return VIEWTYPE_ITEM
    }

    /**
     * Holds (group, local index) pairs and is changed only by selectGroupItem.
     */
    private val selectedItems: MutableSet<Pair<Int, Int>> = mutableSetOf()
    private var selectionType: SelectionType = SelectionType.GroupSingle

    private fun handleItemClick(view: View) {
        val item = view.tag as? Pair<*, *>
        // The tag is stored as (group, local), so the parts are swapped to fit selectGroupItem's
        // (local, group) order; a view without a pair tag changes nothing.
        val selectionChanged = if (item != null) selectGroupItem((item.second as Number).toInt(), (item.first as Number).toInt()) else false
        // The listener hears every click, even when the selection did not change or the tag is
        // null.
        listener?.onSelectionChanged(this, item)
        if (selectionChanged) notifyDataSetChanged()
    }
	
	/**
	 * One listener instance serves every row; the clicked view's tag tells which item was hit.
	 */
	private val itemClickListener = View.OnClickListener { handleItemClick(it) }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val index = locateItem(position)
        bindItem(holder, mDataSource.itemAt(this, index))

        // replace/update click listener
		if (holder is ViewHolder) {
			// Only item rows are tagged and clickable; header rows get no click listener here.
			holder.itemView.tag = index
			holder.itemView.setOnClickListener(itemClickListener)
		}
    }

    fun selectGroupItem(localIndex: Int, groupIndex: Int): Boolean {
        val item = groupIndex to localIndex
        when (selectionType) {
            SelectionType.GroupSingle -> {
                // do not allow multiple selection in one group
                if (!selectedItems.contains(item)) {
                    val predicate = { it: Pair<Int, Int> -> it.first == item.first }
                    // Clearing the group's earlier pick first keeps at most one selected item per
                    // group, while other groups' selections stay.
                    selectedItems.removeIf(predicate)
                    selectedItems.add(item)
                    return true
                }
            }
            else -> {}
        }
        // Reselecting an already selected item, or any mode other than GroupSingle, reports no
        // change, so the caller skips the redraw.
        return false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            // Any view type other than the header code builds an item row.
            VIEWTYPE_HEADER -> HeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                .let(::HeaderViewHolder)
            else ->  ItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                .let(::ViewHolder)
        }
    }

	companion object {
		private const val VIEWTYPE_HEADER = 0
		private const val VIEWTYPE_ITEM = 1
	}
}
