/*
 * Acts both as a RecyclerView adapter and as a mutable collection of tag strings. Every mutation
 * through the collection interface changes the backing list and sends the matching change
 * notification. add and addAll skip duplicates and stop at maxSize. Tapping a row reports its text
 * to the tag callback, and on removable adapters the row button deletes that tag by its text.
 */
package app.device

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ButtonLabelBinding

class TagAdapter(

        tags: Array<String>,

        val maxSize: Int = 6,

        private val removable: Boolean = false

) : RecyclerView.Adapter<TagAdapter.TagViewHolder>(), MutableCollection<String> {

    private var onTagClick: ((String) -> Unit)? = null

    /**
     * Shared by the adapter and the collection methods; changing it directly sends no change
     * notification.
     */
    val items: MutableList<String> = tags.toMutableList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {

        val binding = ButtonLabelBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return TagViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {

        with(holder.binding) {

            titleView.text = items[position]

            actionButton.let {

                if (removable) {

                    // Removes by the text shown, so remove() deletes the first item equal to it,
                    // not necessarily this row's position.
                    it.setOnClickListener { remove(titleView.text.toString()) }

                    it.visibility = View.VISIBLE

                } else {

                    it.visibility = View.GONE
                }
            }
        }

        // Reads the text bound at click time, so a recycled holder reports its current tag.
        holder.itemView.setOnClickListener { onTagClick?.invoke(holder.binding.titleView.text.toString()) }
    }

    override fun getItemCount(): Int = items.size

    // Reports the number of tags held; the tag limit is maxSize.
    override val size: Int get() = items.size

    override fun add(element: String): Boolean {

        // A full list accepts nothing, even a tag not yet present.
        if (items.size >= maxSize) {

            return false
        }

        // A duplicate returns false and leaves the list unchanged.
        if (!items.contains(element)) {

            items.add(element)

            notifyItemInserted(items.size - 1)

            return true
        }

        return false
    }

    override fun addAll(elements: Collection<String>): Boolean {

        if (items.size >= maxSize) {

            return false
        }

        // New items are only appended, so they form one block starting at this index.
        val start = items.size

        var added = 0

        for (element in elements) {

            if (!items.contains(element)) {

                items.add(element)

                added++
            }

            // Stops once full, e.g. maxSize 6 with 4 items and [a, b, c] all new adds a and b,
            // then stops and notifies the range from 4 with count 2.
            if (items.size == maxSize) {

                break
            }
        }

        notifyItemRangeInserted(start, added)

        return true
    }

    override fun clear() {

        items.clear()

        notifyDataSetChanged()
    }

    override fun contains(element: String): Boolean = items.contains(element)

    override fun containsAll(elements: Collection<String>): Boolean = items.containsAll(elements)

    override fun isEmpty(): Boolean = items.isEmpty()

    override fun iterator(): MutableIterator<String> = items.iterator()

    override fun remove(element: String): Boolean {

        // Only the first occurrence is removed.
        val index = items.indexOf(element)

        if (index < 0) {

            return false
        }

        items.removeAt(index)

        notifyItemRemoved(index)

        return true
    }

    override fun removeAll(elements: Collection<String>): Boolean {

        // Bulk removal can take non-adjacent items, so the whole list is refreshed instead of
        // single positions.
        val removed = items.removeAll(elements)

        notifyDataSetChanged()

        return removed
    }

    override fun retainAll(elements: Collection<String>): Boolean {

        // Like removeAll, the surviving items may be scattered, so a full refresh follows.
        val retained = items.retainAll(elements)

        notifyDataSetChanged()

        return retained
    }

    fun setOnTagClick(onTagClick: ((String) -> Unit)?) {

        this.onTagClick = onTagClick
    }

    class TagViewHolder(val binding: ButtonLabelBinding) : RecyclerView.ViewHolder(binding.root)
}
