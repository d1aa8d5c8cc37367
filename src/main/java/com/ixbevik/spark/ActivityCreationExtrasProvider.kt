package com.ixbevik.spark

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Returns the [CreationExtras] for the given activity.
 * Uses the result of [extrasProducer] if it is provided and non-null, otherwise
 * falls back to the activity's default creation extras.
 */
class ActivityCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val owner: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The producer's return type is non-null, so the fallback applies only when no producer
        // was given at all.
        return extrasProducer?.invoke() ?: owner.defaultViewModelCreationExtras
    }
}
