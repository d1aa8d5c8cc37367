/*
 * Dagger factory that builds a new ProfilePresetViewModelImpl on every get() call. It pulls one
 * value from each of its four providers, casts them to MyPresetActions, BillingRepository,
 * PGEvreTia and SavedDeviceRepository, and passes them to the constructor in that order. create()
 * and the constructor only store the providers. newInstance lets callers build the view model from
 * ready values without providers.
 */
package com.ixbevik.spark.songdetail;

import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository;
import com.ixbevik.spark.evretia.PGEvreTia;

import app.repository.BillingRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProfilePresetViewModelFactory implements Factory {
    private final Provider presenterProvider;
    /**
     * Must yield a BillingRepository despite the field name.
     */
    private final Provider settingsProvider;
    private final Provider cloudProvider;
    private final Provider repositoryProvider;

    public ProfilePresetViewModelFactory(Provider presenterProvider, Provider settingsProvider, Provider cloudProvider, Provider repositoryProvider) {
        this.presenterProvider = presenterProvider;
        this.settingsProvider = settingsProvider;
        this.cloudProvider = cloudProvider;
        this.repositoryProvider = repositoryProvider;
    }

    /**
     * Argument order is positional: presenter, settings, cloud, then repository; swapping them
     * only fails later, at the casts in get().
     */
    public static ProfilePresetViewModelFactory create(Provider provider, Provider provider2, Provider provider3, Provider provider4) {
        return new ProfilePresetViewModelFactory(provider, provider2, provider3, provider4);
    }

    public static ProfilePresetViewModelImpl newInstance(MyPresetActions myPresetActions, BillingRepository billingRepository, PGEvreTia pGEvreTia, SavedDeviceRepository savedDeviceRepository) {
        return new ProfilePresetViewModelImpl(myPresetActions, billingRepository, pGEvreTia, savedDeviceRepository);
    }

    @Override
    public ProfilePresetViewModelImpl get() {
        // A provider that yields the wrong type makes the matching cast throw ClassCastException
        // here, at view-model creation time.
        return newInstance((MyPresetActions) this.presenterProvider.get(), (BillingRepository) this.settingsProvider.get(), (PGEvreTia) this.cloudProvider.get(), (SavedDeviceRepository) this.repositoryProvider.get());
    }
}
