package com.ixbevik.spark.architecture.viewmodel.tone;

import com.google.gson.Gson;
import com.ixbevik.spark.ble.JamUpDeviceFinder;
import com.ixbevik.spark.evretia.PGEvreTia;

import app.repository.BillingRepository;

public final class CloudPresetsViewModelFactory implements C7.d_2 {
    private final C7.h_2 gsonProvider;
    private final C7.h_2 cloudProvider;
    private final C7.h_2 userProvider;
    private final C7.h_2 finderProvider;

    /**
     * Constructor order is cloud, gson, user, finder, which differs from the field order. create
     * and newInstance use the same cloud, gson, user, finder order.
     */
    public CloudPresetsViewModelFactory(C7.h_2 cloudProvider,
                                        C7.h_2 gsonProvider,
                                        C7.h_2 userProvider,
                                        C7.h_2 finderProvider) {
        this.cloudProvider = cloudProvider;
        this.gsonProvider = gsonProvider;
        this.userProvider = userProvider;
        this.finderProvider = finderProvider;
    }

    @Override
    public CloudPresetsViewModelImpl get() {
        // Each call resolves all four providers and builds a new view model. A provider yielding
        // another type throws ClassCastException here.
        return newInstance((PGEvreTia) cloudProvider.get(), (Gson) gsonProvider.get(),
                (BillingRepository) userProvider.get(), (JamUpDeviceFinder) finderProvider.get());
    }

    public static CloudPresetsViewModelFactory create(C7.h_2 cloud,
                                                      C7.h_2 gson,
                                                      C7.h_2 user,
                                                      C7.h_2 finder) {
        return new CloudPresetsViewModelFactory(cloud, gson, user, finder);
    }

    /**
     * Builds directly from resolved dependencies and bypasses the providers.
     */
    public static CloudPresetsViewModelImpl newInstance(PGEvreTia cloud, Gson gson,
                                                        BillingRepository user,
                                                        JamUpDeviceFinder finder) {
        return new CloudPresetsViewModelImpl(cloud, gson, user, finder);
    }
}
