/*
 * Shows a mixed list in a RecyclerView. For each item it picks the first binder whose model class
 * accepts it, and that binder's index becomes the view type used to inflate, create holders and
 * route lifecycle callbacks. updateItems diffs new lists against the current one, and payload
 * binds are handed to the differ given as payload.
 */
package app.multitype

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

open class MultiTypeAdapter(private val layoutInflater: LayoutInflater, vararg binderArgs: ItemViewBinder) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: List<Any> = emptyList()

    var onTopReached: ((Int) -> Unit)? = null

    private val binders = binderArgs.toList()

    private var lastItemCount = 0
    private var onLastItemChanged: ((Any) -> Unit)? = null

    /**
     * Changing it refreshes the old and new rows so each rebinds and updates its isSelected state.
     */
    var selectedPosition: Int = -1
        set(value) {
            val oldPosition = field
            if (oldPosition != value) {
                field = value
                notifyItemChanged(oldPosition)
                notifyItemChanged(field)
            }
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        // The loop returns after the first payload, so only that one is applied.
        for (payload in payloads) {
            (payload as MultiTypeItemDiffer<*, *>).bindPayload(
                holder as MultiTypeViewHolder<*>,
                items[position]
            )
            return

        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Fires with 1 when row 0 binds in a list longer than five, e.g. 6 items fire, 5 do not.
        if (position == 0 && items.size > 5) {
            onTopReached?.invoke(1)
        }
        (holder as MultiTypeViewHolder<*>).bind(items[position], position, items.size)
        holder.itemView.isSelected = selectedPosition == position
    }

    private fun getBinder(holder: RecyclerView.ViewHolder): ItemViewBinder {
        return binders[holder.itemViewType]
    }

    override fun getItemCount(): Int {
        if (items.size != lastItemCount && items.isNotEmpty()) {
            if (lastItemCount < items.size) {
                onLastItemChanged?.invoke(items.last())
            }
            lastItemCount = items.size
            return lastItemCount
        }
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val clazz = items[position].javaClass
        // The first match wins, so a supertype binder listed before a subtype's binder takes its
        // items; no match throws.
        return binders.indexOfFirst { it.getModelType().isAssignableFrom(clazz) }.also {
            if (it < 0) {
                error("unsupported item: $clazz")
            }
        }
    }

    fun updateItems(items: List<Diffable<*>>) {
        // Equal lists are skipped; an empty current list is replaced wholesale with
        // notifyDataSetChanged and no diff.
        if (items == this.items) {
            return
        }
        if (this.items.isEmpty()) {
            this.items = items
            notifyDataSetChanged()
            return
        }
        @Suppress("UNCHECKED_CAST")
        MultiTypeDiffCallback(this.items as List<Diffable<*>>, items).also {
            this.items = items
            DiffUtil.calculateDiff(it).dispatchUpdatesTo(this)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is the binder index from getItemViewType, so the same binder inflates and
        // builds the holder.
        return binders[viewType].let {
            val view = layoutInflater.inflate(it.getLayoutId(), parent, false)
            it.createViewHolder(view)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        getBinder(holder).onViewAttached(holder as MultiTypeViewHolder<*>)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        getBinder(holder).onViewDetached(holder as MultiTypeViewHolder<*>)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        getBinder(holder).onViewRecycled(holder as MultiTypeViewHolder<*>)
    }
}
