/*
 * Each observe call registers a flag under the observer's hashCode and wraps the observer.
 * setValue raises every flag before it dispatches, and a wrapper passes the value on only when it
 * can clear its own flag. A new observer starts with its flag lowered, so the value already held
 * is not replayed to it.
 */
package app.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

// Each value set is delivered at most once to every observer registered before it was set.
class SingleEventLiveData<T> : MutableLiveData<T>() {
    private val pendingFlags: MutableMap<Int, AtomicBoolean> = HashMap()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val id = observer.hashCode()
        val pending = AtomicBoolean(false)
        pendingFlags[id] = pending

        super.observe(owner, { value ->
            val flag = pendingFlags[id]
            if (flag != null && flag.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        })
    }

    override fun setValue(value: T?) {
        for (pending in pendingFlags.entries) {
            pending.value.set(true)
        }
        super.setValue(value)
    }
}
