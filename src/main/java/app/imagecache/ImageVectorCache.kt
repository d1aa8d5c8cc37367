package app.imagecache

import android.content.res.Configuration
import android.content.res.Resources
import androidx.annotation.DrawableRes
import java.lang.ref.WeakReference
import u0.ImageVector

/**
 * A cache of [ImageVector] instances. The cache size will be tuned by GC, so as long
 * as there are active references to the [ImageVector], it will stay in cache.
 */
internal class ImageVectorCache {
    /**
     * configFlags lists the configuration changes that make this entry stale.
     */
    internal data class ImageVectorEntry(
        val imageVector: ImageVector,
        val configFlags: Int
    )

    /**
     * The same id under different themes gets separate entries.
     */
    internal data class Key(
        val theme: Resources.Theme,
        @DrawableRes val id: Int
    )

    private val cache = HashMap<Key, WeakReference<ImageVectorEntry>>()

    fun clear() {
        cache.clear()
    }

    /**
     * @return stored ImageVector for the corresponding [key]
     */
    operator fun get(key: Key): ImageVectorEntry? {
        // Null when never stored or already collected by the GC; collected keys linger until
        // removeStale.
        val reference = cache[key]
        return reference?.get()
    }

    /**
     * Evicts collected entries and those that Configuration.needNewResources invalidates for
     * configChanges.
     */
    fun removeStale(configChanges: Int) {
        val iterator = cache.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val vectorEntry = entry.value.get()
            // Remove an entry if the config flags have changed that the cache
            // cares about OR if the weak reference has been collected
            if (vectorEntry == null || Configuration.needNewResources(
                    configChanges,
                    vectorEntry.configFlags
                )
            ) {
                // Removing through the iterator avoids ConcurrentModificationException.
                iterator.remove()
            }
        }
    }

    /**
     *  Puts the [ImageVector] in the cache. ImageVector instances are stored using a [WeakReference]
     *  so that the cache can be tuned by the GC.
     *
     *  @param key Key to store the [ImageVector]
     *  @param entry ImageVector to store
     */
    fun put(key: Key, entry: ImageVectorEntry) {
        this.cache[key] = WeakReference(entry)
    }
}
