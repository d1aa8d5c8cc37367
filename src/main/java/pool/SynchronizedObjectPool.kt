package pool

/**
 * Implementation of a synchronized {@link Pool} of objects. Both {@link #acquire()}
 * and {@link #release(Object)} methods are synchronized meaning that only a single
 * thread can access a pool instance at any given time.
 *
 * @param <T> The pooled type.
 */
open class SynchronizedObjectPool<T : Any>(
    maxSize: Int
) : ObjectPool<T>(maxSize) {

    /**
     * A private lock means outside code can never hold it and block the pool.
     */
    private val lock = Any()

    /**
     * Every call goes through the same lock, so acquire and release never interleave.
     */
    override fun acquire(): T? {
        synchronized(lock) {
            return super.acquire()
        }
    }

    override fun release(instance: T): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }
}
