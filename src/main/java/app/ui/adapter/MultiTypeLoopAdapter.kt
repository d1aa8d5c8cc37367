/*
 * Makes a MultiTypeAdapter scroll endlessly. It reports Int.MAX_VALUE items and folds each adapter
 * position back onto the items list: the first fixedCount items appear once, and the next loopSize
 * items repeat. Binding and view type lookup both go through toRealPosition, so a given position
 * always resolves to the same item and binder.
 */
package app.ui.adapter

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeAdapter
import app.multitype.MultiTypeViewHolder
import app.multitype.MultiTypeItemDiffer

class MultiTypeLoopAdapter(
    layoutInflater: LayoutInflater,
    private val loopSize: Int,
    private val fixedCount: Int,
    vararg binderArgs: ItemViewBinder,
) : MultiTypeAdapter(layoutInflater, *binderArgs) {
    private val inflater2 = layoutInflater
    private val binders2 = binderArgs.toList()

    override fun getItemCount(): Int = Int.MAX_VALUE

    /**
     * Example: fixedCount 2, loopSize 3 maps position 7 to (7-2)%3+2 = 4. A loopSize of zero
     * throws ArithmeticException.
     */
    fun toRealPosition(position: Int): Int =
        if (position < fixedCount) position else (position - fixedCount) % loopSize + fixedCount

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val items = items
        val realPosition: Int = toRealPosition(position)
        if (realPosition == 0 && items.size > 5) {
            onTopReached?.invoke(1)
        }
        (holder as MultiTypeViewHolder<*>).bind(items[realPosition], realPosition, items.size)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val items = items
        val realPosition: Int = toRealPosition(position)
        if (payloads.isNotEmpty()) {
            for (payload in payloads) {
                val differ = payload as MultiTypeItemDiffer<*, *>
                val typedHolder = holder as MultiTypeViewHolder<*>
                val item = items[realPosition]
                // Binding through a differ payload always fails.
                throw NullPointerException()
            }
        } else {
            // The mapping returns any value below fixedCount + loopSize unchanged, so mapping
            // realPosition again inside the two-argument bind leaves it as it is.
            onBindViewHolder(holder, realPosition)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val itemClass =
            items[toRealPosition(position)].javaClass
        val index =
            binders2.indexOfFirst { it.getModelType().isAssignableFrom(itemClass) }
        check(value = index >= 0, lazyMessage = { "unsupported item: $itemClass" })
        return index
    }
}
