/*
 * Returns the given instance if non-null; otherwise runs initBlock under the lock, and initBlock
 * must store what it creates.
 */
package com.ixbevik.spark.utilities

fun <T> getOrInitSynchronized(
    instance: T?,
    lock: Any,
    initBlock: () -> T
): T {
    return instance ?: synchronized(lock) { initBlock() }
}

object SynchronizedUtils {
    fun <T> getOrCreate(instance: T?, lock: Any, initBlock: () -> T): T =
        getOrInitSynchronized(instance, lock, initBlock)
}
