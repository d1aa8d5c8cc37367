/*
 * The injection is one static field assignment; the injector keeps no state and does not check the
 * factory for null.
 */
package com.ixbevik.spark.looper;

import app.di.ViewModelFactory;

/** Injects the view-model factory into LooperFragment. */
public abstract class LooperStateInjector {

    public static void injectState(LooperFragment looperFragment, ViewModelFactory viewModelFactory) {
        looperFragment.viewModelFactory = viewModelFactory;
    }
}
