/*
 * Supplies ViewModel creation extras. An explicit provider wins; otherwise the lazily resolved
 * owner's default extras are used, and CreationExtras.Empty when the owner has none.
 */
package com.ixbevik.spark

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProvider: (() -> CreationExtras)?,
    private val lazy: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    /**
     * The lazy owner is resolved only on this fallback path.
     */
    override fun invoke(): CreationExtras = extrasProvider?.invoke() ?: run {
        val owner = lazy.value
        (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
