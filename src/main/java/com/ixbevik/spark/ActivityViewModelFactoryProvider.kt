package com.ixbevik.spark

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Provides a ViewModelProvider.Factory from the given activity.
 * Used by the `viewModels` delegate when no explicit factory producer is provided.
 */
class ActivityViewModelFactoryProvider(private val owner: ComponentActivity) : () -> ViewModelProvider.Factory {
    /**
     * Reads the activity's default factory on each call, not once at construction.
     */
    override fun invoke(): ViewModelProvider.Factory =
        owner.defaultViewModelProviderFactory
}
