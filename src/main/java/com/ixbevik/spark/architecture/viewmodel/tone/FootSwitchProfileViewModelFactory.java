package com.ixbevik.spark.architecture.viewmodel.tone;

import com.ixbevik.spark.architecture.model.storage.FootSwitchProfileManager;

public final class FootSwitchProfileViewModelFactory implements C7.d_2 {
    private final C7.h_2 storeProvider;

    public FootSwitchProfileViewModelFactory(C7.h_2 storeProvider) {
        this.storeProvider = storeProvider;
    }

    @Override
    public FootSwitchProfileViewModelImpl get() {
        // storeProvider must supply a FootSwitchProfileManager, or the cast throws. Each call
        // builds a new view model around it.
        return newInstance((FootSwitchProfileManager) storeProvider.get());
    }

    public static FootSwitchProfileViewModelFactory create(C7.h_2 store) {
        return new FootSwitchProfileViewModelFactory(store);
    }

    public static FootSwitchProfileViewModelImpl newInstance(FootSwitchProfileManager store) {
        return new FootSwitchProfileViewModelImpl(store);
    }
}
