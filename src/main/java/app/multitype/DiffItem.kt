package app.multitype

/**
 * An item of a MultiTypeAdapter list that DiffUtil can compare with the item that replaces it.
 * By default two items are the same item, with the same content, when they are equal, and a
 * change carries no payload. The Any variants are what the adapter's diff callback calls: they
 * cast the other item to T, so an item of another type throws ClassCastException.
 */
interface DiffItem<T> {
    fun isSameItem(newItem: T): Boolean = this == newItem

    fun isSameContent(newItem: T): Boolean = this == newItem

    fun getChangePayload(newItem: T): Any? = null

    @Suppress("UNCHECKED_CAST")
    fun isSameItemAny(newItem: Any?): Boolean = isSameItem(newItem as T)

    @Suppress("UNCHECKED_CAST")
    fun isSameContentAny(newItem: Any?): Boolean = isSameContent(newItem as T)

    @Suppress("UNCHECKED_CAST")
    fun getChangePayloadAny(newItem: Any?): Any? = getChangePayload(newItem as T)
}

/** The name the adapter and some screens give to [DiffItem]. */
typealias Diffable<T> = DiffItem<T>
