/*
 * Chooses the ViewModel factory for a lazily resolved store owner. It uses the owner's default
 * factory when there is one and the fragment's default factory otherwise.
 */
package com.ixbevik.spark

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class FactoryProvider(private val fragment: Fragment, private val lazy: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading lazy.value resolves the owner on the first call.
        val owner = lazy.value
        val defaultValue = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
        return defaultValue ?: fragment.defaultViewModelProviderFactory
    }
}
