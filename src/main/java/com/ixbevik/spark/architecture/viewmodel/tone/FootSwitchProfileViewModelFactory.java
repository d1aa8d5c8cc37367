/*
 * Dagger factory that builds a FootSwitchProfileViewModelImpl around a FootSwitchProfileManager
 * taken from one provider.
 */
package com.ixbevik.spark.architecture.viewmodel.tone;

import com.ixbevik.spark.architecture.model.storage.FootSwitchProfileManager;

public final class FootSwitchProfileViewModelFactory implements dagger.internal.Factory {
    private final dagger.internal.Provider storeProvider;

    public FootSwitchProfileViewModelFactory(dagger.internal.Provider storeProvider) {
        this.storeProvider = storeProvider;
    }

    @Override
    public FootSwitchProfileViewModelImpl get() {
        // Reads the provider on every get call and casts the result; a provider yielding anything
        // other than a FootSwitchProfileManager throws ClassCastException here.
        return newInstance((FootSwitchProfileManager) storeProvider.get());
    }

    public static FootSwitchProfileViewModelFactory create(dagger.internal.Provider store) {
        return new FootSwitchProfileViewModelFactory(store);
    }

    public static FootSwitchProfileViewModelImpl newInstance(FootSwitchProfileManager store) {
        return new FootSwitchProfileViewModelImpl(store);
    }
}
