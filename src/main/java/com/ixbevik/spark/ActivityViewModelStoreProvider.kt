package com.ixbevik.spark

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Provides a [ViewModelStore] from the given activity.
 * This is used by the `viewModels` delegate to obtain the
 * activity's ViewModelStore.
 */
class ActivityViewModelStoreProvider(private val owner: ComponentActivity) : () -> ViewModelStore {
    /**
     * The store is read only when invoked, because the activity must be attached before its store
     * is available.
     */
    override fun invoke(): ViewModelStore {
        return owner.viewModelStore
    }
}
