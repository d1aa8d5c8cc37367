/*
 * Supplies a coroutine scope whose whole context is the IO dispatcher.
 */
package com.ixbevik.controls;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import kotlin.coroutines.CoroutineContext;

public final class CoroutineScopeImpl implements CoroutineScope {
    CoroutineScopeImpl() {
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        // The context carries no Job, so the scope itself cannot be cancelled as a unit.
        return Dispatchers.getIO();
    }
}
