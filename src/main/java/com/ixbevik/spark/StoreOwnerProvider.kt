/*
 * Returns whatever the wrapped provider returns, calling it on every invoke.
 */
package com.ixbevik.spark

import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerProvider(private val provider: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke() = provider()
}
