package com.ixbevik.controls;

import kotlinx.coroutines.CoroutineScope;
import gb.M_2;

import kotlin.coroutines.CoroutineContext;

/**
 * The constructor is package-private, so only this package can create the scope. The context is
 * fetched on every call, not stored.
 */
public final class CoroutineScopeImpl implements CoroutineScope {
    CoroutineScopeImpl() {
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return M_2.a();
    }
}
