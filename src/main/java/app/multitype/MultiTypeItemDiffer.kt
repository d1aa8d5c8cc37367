package app.multitype

/**
 * A change payload from [DiffItem.getChangePayload]: it rebinds only what changed, into the
 * holder of the item that changed.
 */
interface MultiTypeItemDiffer<T, VH : MultiTypeViewHolder<T>> {
    fun bindPayload(holder: MultiTypeViewHolder<*>, item: Any)
}
