package com.ixbevik.spark.utilities

import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty

/**
 * Read-only property delegate bound to a fragment: each read asks [createValue] for the value
 * of the fragment's current state, so it follows attach and detach. The read value is cast to the
 * delegated property's type.
 */
abstract class FragmentLifecycleProperty<F : Fragment, T : Any>(private val fragment: F) {

    protected abstract fun createValue(fragment: F): T?

    @Suppress("UNCHECKED_CAST")
    operator fun <R> getValue(thisRef: Any?, property: KProperty<*>): R = createValue(fragment) as R
}
