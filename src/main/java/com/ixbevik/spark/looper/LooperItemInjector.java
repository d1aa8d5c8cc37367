/*
 * Sets a LooperItem's view-model factory field directly from outside, one assignment with no
 * checks.
 */
package com.ixbevik.spark.looper;

import app.di.ViewModelFactory;

public abstract class LooperItemInjector {
    public static void injectItemState(LooperItem looperItem, ViewModelFactory viewModelFactory) {
        looperItem.viewModelFactory = viewModelFactory;
    }
}
