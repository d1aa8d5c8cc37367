/*
 * Static setters that fill a LooperBasePage's dependency fields from outside: a user profile
 * store, a ValdaNexProvider and a view-model factory. Each writes one field by plain assignment
 * with no null check, so calls may come in any order.
 */
package com.ixbevik.spark.looper;

import com.ixbevik.spark.architecture.model.storage.UserProfileStore;

import app.di.ViewModelFactory;

public abstract class LooperBasePageInjector {
    public static void injectStorageModel(LooperBasePage looperBasePage, UserProfileStore preferenceStore) {
        looperBasePage.appPreferenceStorage = preferenceStore;
    }

    public static void injectValdaNexProvider(LooperBasePage looperBasePage, ValdaNexProvider valdaNexProvider) {
        looperBasePage.valdaNexProvider = valdaNexProvider;
    }

    public static void injectPlaybackState(LooperBasePage looperBasePage, ViewModelFactory viewModelFactory) {
        looperBasePage.viewModelFactory = viewModelFactory;
    }
}
