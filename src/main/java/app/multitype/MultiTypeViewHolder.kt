/*
 * Base holder that takes an untyped item, casts it to T and passes it through bindItemAt to
 * bindItem; subclasses override either one, and unbind for cleanup.
 */
package app.multitype

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class MultiTypeViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    open fun bindItem(item: T) {}

    @Suppress("UNCHECKED_CAST")
    fun bind(any: Any, position: Int, itemCount: Int) {
        if (any != null) {
            // The cast is unchecked, so a wrong type fails only where T is used.
            dispatchBind(any as T, position, itemCount)
        } else {
            error("should pass current ItemType to holder")
        }
    }

    open fun bindItemAt(item: T, position: Int) {
        bindItem(item)
    }

    fun dispatchBind(item: T, position: Int, itemCount: Int) {
        bindItemAt(item, position)
    }

    open fun unbind() {}
}
