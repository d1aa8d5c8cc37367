package ui.poolingcontainer

/**
 * Holder object for managing dispose listeners tied to a View in a pooling context.
 *
 * This class allows adding, removing, and dispatching dispose events to registered
 * [DisposeListener] instances.
 */
internal class DisposeListenerHolder {
    /**
     * Duplicates are kept, so a listener added twice is notified twice.
     */
    private val listeners = ArrayList<DisposeListener>()

    /**
     * Adds a [DisposeListener] to be notified when the associated view is disposed.
     *
     * @param listener The listener to register.
     */
    fun addListener(listener: DisposeListener) {
        listeners.add(listener)
    }

    /**
     * Notifies all registered [DisposeListener]s that their associated view has been disposed.
     */
    fun dispatchDispose() {
        // Notify in reverse registration order
        for (i in listeners.lastIndex downTo 0) {
            // Index-based, so a listener removing itself during dispatch does not throw
            // ConcurrentModificationException.
            listeners[i].onDispose()
        }
    }

    /**
     * Removes a previously added [DisposeListener].
     *
     * @param listener The listener to remove.
     */
    fun removeListener(listener: DisposeListener) {
        // Only the first equal entry is removed, so a listener added twice must be removed twice.
        listeners.remove(listener)
    }
}
