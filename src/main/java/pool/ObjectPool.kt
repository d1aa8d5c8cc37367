package pool

/**
 * Implementation of a {@link Pool} of objects. Both {@link #acquire()}
 * and {@link #release(Object)} are not thread safe.
 *
 * @param <T> The pooled type.
 */
open class ObjectPool<T : Any>(
    maxSize: Int
) : Pool<T> {

    /**
     * Slots 0 until size hold pooled instances; slots from size upward are always null.
     */
    private val elements: Array<Any?>
    private var size: Int = 0

    /**
     * Creates a new instance.
     *
     * @param maxSize The maximum pool size.
     * @throws IllegalArgumentException If the max size is not greater than zero.
     */
    init {
        if (maxSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
        elements = arrayOfNulls<Any>(maxSize)
    }

    /**
     * Returns the most recently released instance first, or null when the pool is empty.
     */
    override fun acquire(): T? {
        if (size > 0) {
            val lastPooledIndex = size - 1
            val instance = elements[lastPooledIndex] as T
            // Clears the slot so the pool keeps no reference to an instance it has handed out.
            elements[lastPooledIndex] = null
            size--
            return instance
        }
        return null
    }

    /**
     * {@inheritDoc}
     *
     * @throws IllegalStateException If the instance is in the pool.
     */
    override fun release(instance: T): Boolean {
        // Matches by identity, scanning every pooled slot, so each release costs time in
        // proportion to size.
        if (contains(instance)) {
            throw IllegalStateException("Already in the pool!")
        }
        // When the pool is full the instance is not kept and false is returned.
        if (size < elements.size) {
            elements[size] = instance
            size++
            return true
        }
        return false
    }

    /**
     * Check whether the one is already in the pool.
     */
    private fun contains(instance: T): Boolean {
        for (i in 0 until size) {
            if (elements[i] === instance) {
                return true
            }
        }
        return false
    }
}
