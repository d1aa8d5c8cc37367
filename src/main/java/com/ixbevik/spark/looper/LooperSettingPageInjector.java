/*
 * Assigns the given view-model factory straight into a LooperSettingPage's field, without null
 * checks.
 */
package com.ixbevik.spark.looper;

import app.di.ViewModelFactory;

public abstract class LooperSettingPageInjector {
    public static void injectSettingState(LooperSettingPage looperSettingPage, ViewModelFactory viewModelFactory) {
        looperSettingPage.viewModelFactory = viewModelFactory;
    }
}
