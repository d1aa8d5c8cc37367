package com.ixbevik.spark.looper;

import app.di.ViewModelFactory;

/**
 * Holds one static setter that writes the supplied ViewModelFactory straight into a
 * LooperSettingPage field, with no checks and no state of its own.
 */
public abstract class LooperSettingInjector {

    // ===== ViewModelFactory =====

    public static void injectPresenter(LooperSettingPage looperSettingPage, ViewModelFactory viewModelFactory) {
        looperSettingPage.viewModelFactory = viewModelFactory;
    }
}
