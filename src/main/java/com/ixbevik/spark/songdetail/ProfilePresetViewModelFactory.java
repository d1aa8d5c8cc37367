package com.ixbevik.spark.songdetail;

import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository;
import com.ixbevik.spark.evretia.PGEvreTia;

import app.repository.BillingRepository;

import C7.d_2;
import C7.h_2;

/**
 * Creates a new ProfilePresetViewModelImpl on every get(), pulling each dependency from its
 * provider at that moment.
 */
public final class ProfilePresetViewModelFactory implements d_2 {
    private final h_2 presenterProvider;
    private final h_2 settingsProvider;
    private final h_2 cloudProvider;
    private final h_2 repositoryProvider;

    public ProfilePresetViewModelFactory(h_2 presenterProvider, h_2 settingsProvider, h_2 cloudProvider, h_2 repositoryProvider) {
        this.presenterProvider = presenterProvider;
        this.settingsProvider = settingsProvider;
        this.cloudProvider = cloudProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static ProfilePresetViewModelFactory create(h_2 provider, h_2 provider2, h_2 provider3, h_2 provider4) {
        return new ProfilePresetViewModelFactory(provider, provider2, provider3, provider4);
    }

    /**
     * Direct construction path that takes ready instances and bypasses the providers.
     */
    public static ProfilePresetViewModelImpl newInstance(MyPresetActions myPresetActions, BillingRepository billingRepository, PGEvreTia pGEvreTia, SavedDeviceRepository savedDeviceRepository) {
        return new ProfilePresetViewModelImpl(myPresetActions, billingRepository, pGEvreTia, savedDeviceRepository);
    }

    @Override
    public ProfilePresetViewModelImpl get() {
        // Provider order is fixed: the second must yield a BillingRepository despite its
        // settingsProvider name. A wrong type throws ClassCastException here.
        return newInstance((MyPresetActions) this.presenterProvider.get(), (BillingRepository) this.settingsProvider.get(), (PGEvreTia) this.cloudProvider.get(), (SavedDeviceRepository) this.repositoryProvider.get());
    }
}
