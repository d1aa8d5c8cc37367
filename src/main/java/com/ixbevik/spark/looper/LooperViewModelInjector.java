/*
 * Writes a ViewModelFactory into a LooperMixerDialog field through one static method named
 * injectPresenter, keeping no state.
 */
package com.ixbevik.spark.looper;

import app.di.ViewModelFactory;

public abstract class LooperViewModelInjector {

    // ===== ViewModelFactory =====

    public static void injectPresenter(LooperMixerDialog looperMixerDialog, ViewModelFactory viewModelFactory) {
        looperMixerDialog.viewModelFactory = viewModelFactory;
    }
}
